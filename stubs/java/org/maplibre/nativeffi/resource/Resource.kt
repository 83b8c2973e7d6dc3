/* Stand-in for the renderer's resource-loading types; see org.maplibre.nativeffi.Maplibre. */
package org.maplibre.nativeffi.resource

public enum class ResourceKind(public val value: Int) {
    UNKNOWN(0), STYLE(1), SOURCE(2), TILE(3), GLYPHS(4), SPRITE_IMAGE(5), SPRITE_JSON(6), IMAGE(7)
}

public data class HttpHeader(public val name: String, public val value: String)

public class ResourceRequest(public val url: String, public val kind: ResourceKind)

/** Answers a request with its bytes, or null to let the renderer load it itself. */
public fun interface ResourceProvider {
    public fun provide(request: ResourceRequest): ByteArray?
}
