/* Stand-in for the renderer's status and error types; see org.maplibre.nativeffi.Maplibre. */
package org.maplibre.nativeffi.error

public enum class MaplibreStatus { OK, INVALID_ARGUMENT, NOT_FOUND, INVALID_STATE, IO_ERROR }

public class MaplibreException(
    public val status: MaplibreStatus,
    public val diagnostic: String,
) : RuntimeException("$status: $diagnostic")
