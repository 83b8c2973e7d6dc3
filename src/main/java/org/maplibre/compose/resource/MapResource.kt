package org.maplibre.compose.resource

import org.maplibre.compose.logging.MapLog
import org.maplibre.nativeffi.offline.ResponseErrorReason
import org.maplibre.nativeffi.resource.ResourceProvider
import org.maplibre.nativeffi.resource.ResourceRequest

/** The kind of resource that the engine loads; unlisted kinds keep their engine code as name. */
@JvmInline
public value class MapResourceKind(public val name: String) {
    public companion object {
        public val Unknown: MapResourceKind = MapResourceKind("unknown")
        public val Style: MapResourceKind = MapResourceKind("style")
        public val Source: MapResourceKind = MapResourceKind("source")
        public val Tile: MapResourceKind = MapResourceKind("tile")
        public val Glyphs: MapResourceKind = MapResourceKind("glyphs")
        public val SpriteJson: MapResourceKind = MapResourceKind("sprite-json")
        public val SpriteImage: MapResourceKind = MapResourceKind("sprite-image")
        public val Image: MapResourceKind = MapResourceKind("image")
    }
}

/** One resource request; [headers] are extra request headers, null for none. */
public data class MapResourceRequest(
    val url: String,
    val kind: MapResourceKind,
    val headers: Map<String, String>?,
)

/** Rewrites a request: its url, its headers, or both. */
public fun interface MapRequestInterceptor {
    public fun intercept(request: MapResourceRequest): MapResourceRequest
}

/** Answers a request with the resource's bytes, or null to let the engine load it. */
public fun interface MapResourceProvider {
    public fun provide(request: MapResourceRequest): ByteArray?
}

/** How the runtime loads resources. */
public class MapResourceConfig(
    public val interceptor: MapRequestInterceptor? = null,
    public val resourceProvider: MapResourceProvider? = null,
    public val logger: MapLog? = null,
)

/** Why an offline resource failed to load. */
public enum class MapResourceErrorReason { NotFound, Server, Connection, RateLimit, Other }

internal fun ResponseErrorReason.toCommon(): MapResourceErrorReason =
    when (this) {
        ResponseErrorReason.NOT_FOUND -> MapResourceErrorReason.NotFound
        ResponseErrorReason.SERVER -> MapResourceErrorReason.Server
        ResponseErrorReason.CONNECTION -> MapResourceErrorReason.Connection
        ResponseErrorReason.RATE_LIMIT -> MapResourceErrorReason.RateLimit
        ResponseErrorReason.OTHER -> MapResourceErrorReason.Other
    }

/** The interceptor's headers for [request]; none without an interceptor or when it fails. */
internal fun headersOrNone(interceptor: MapRequestInterceptor?, request: MapResourceRequest, logger: MapLog?): Map<String, String> =
    interceptRequest(interceptor, request, logger)?.headers.orEmpty()

/** The interceptor's url for [request]; the request's own without an interceptor or when it fails. */
internal fun rewrittenUrl(interceptor: MapRequestInterceptor?, request: MapResourceRequest, logger: MapLog?): String =
    interceptRequest(interceptor, request, logger)?.url ?: request.url

private fun interceptRequest(interceptor: MapRequestInterceptor?, request: MapResourceRequest, logger: MapLog?): MapResourceRequest? =
    try {
        interceptor?.intercept(request)
    } catch (failure: Exception) {
        logger?.w(failure) { "The request interceptor failed for ${request.url}" }
        null
    }

internal enum class MlnFfiResourceReadFailure { NotFound, InvalidUrl, Unreadable }

internal class MlnFfiResourceReadException(
    val failure: MlnFfiResourceReadFailure,
    cause: Throwable,
) : Exception("Cannot read the resource: $failure", cause)

/**
 * Serves the engine's requests: the configured provider first, then the map-owned Android URLs
 * (assets and files) through [readPlatformResourceBytes]; anything else is left to the engine.
 */
internal class MlnFfiResourceProvider(
    private val getLogger: () -> MapLog?,
    private val config: MapResourceConfig,
) : ResourceProvider, AutoCloseable {
    @Volatile private var closed = false

    override fun provide(request: ResourceRequest): ByteArray? {
        if (closed) return null
        config.resourceProvider?.provide(MapResourceRequest(request.url, request.kind.toCommon(), null))?.let { return it }
        if (!request.url.startsWith("file:")) return null
        return try {
            readPlatformResourceBytes(request.url)
        } catch (error: MlnFfiResourceReadException) {
            getLogger()?.w(error) { "Cannot read ${request.url}" }
            null
        }
    }

    override fun close() {
        closed = true
    }
}

/** Network state for the engine; the engine here fetches nothing, so there is nothing to follow. */
internal object MapConnectivity {
    fun acquireMonitor(): AutoCloseable = AutoCloseable {}
}
