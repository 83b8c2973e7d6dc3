package org.maplibre.compose.resource

import org.maplibre.compose.util.rethrowIfFatal
import org.maplibre.nativeffi.resource.HttpHeader
import org.maplibre.nativeffi.resource.ResourceKind
import org.maplibre.nativeffi.runtime.RuntimeHandle

/**
 * Installs resource-load request hooks on the FFI runtime using [config]'s interceptor.
 *
 * Two hooks are registered:
 * - the **header transform** supplies the interceptor's extra headers for a request;
 * - the **resource transform** supplies a rewritten url, or `null` when the url is unchanged.
 */
internal fun RuntimeHandle.installRequestInterceptor(config: MapResourceConfig) {
    try {
        setHttpHeaderTransform { request ->
            val common =
                MapResourceRequest(
                    request.url,
                    request.kind.toCommon(),
                    null,
                )
            val headers = headersOrNone(config.interceptor, common, config.logger)
            headers
                .map {
                    // Each entry becomes one header, in the iteration order of the interceptor's
                    // result.
                    HttpHeader(it.key, it.value)
                }
        }
    } catch (failure: Throwable) {
        // Fatal errors still propagate; any other failure only leaves interceptor headers
        // unapplied.
        failure.rethrowIfFatal()
        // The header transform may be unsupported; log it and still install the url hook.
        config.logger?.w(failure) { "This platform declined the header transform; request interceptor headers are ignored" }
    }
    // Installed outside the try, so the url hook is registered even when the header transform was
    // declined; a failure here reaches the caller.
    setResourceTransform { request ->
        val common =
            MapResourceRequest(
                request.url,
                request.kind.toCommon(),
                null,
            )
        val rewritten = rewrittenUrl(config.interceptor, common, config.logger)
        // Only report a url when the interceptor changed it.
        if (rewritten != request.url) rewritten else null
    }
}

/** Maps [ResourceKind] to [MapResourceKind]; unrecognised kinds keep their numeric code. */
internal fun ResourceKind.toCommon(): MapResourceKind =
    when (this) {
        ResourceKind.UNKNOWN -> MapResourceKind.Unknown

        ResourceKind.STYLE -> MapResourceKind.Style

        ResourceKind.SOURCE -> MapResourceKind.Source

        ResourceKind.TILE -> MapResourceKind.Tile

        ResourceKind.GLYPHS -> MapResourceKind.Glyphs

        ResourceKind.SPRITE_JSON -> MapResourceKind.SpriteJson

        ResourceKind.SPRITE_IMAGE -> MapResourceKind.SpriteImage

        ResourceKind.IMAGE -> MapResourceKind.Image

        else -> {
            // Unlisted kinds keep their numeric code as text rather than collapsing to Unknown.
            MapResourceKind(value.toString())
        }
    }
