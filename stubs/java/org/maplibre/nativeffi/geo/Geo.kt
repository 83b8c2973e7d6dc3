/* Stand-in for the renderer's geographic types; see org.maplibre.nativeffi.Maplibre. */
package org.maplibre.nativeffi.geo

/** A tile address in the renderer's canonical (top-left origin) tile grid. */
public data class CanonicalTileId(public val z: Int, public val x: Long, public val y: Long)

public data class LatLng(public val latitude: Double, public val longitude: Double)

public data class LatLngBounds(public val southwest: LatLng, public val northeast: LatLng)
