package org.maplibre.compose.style

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.maplibre.compose.layers.Anchor
import org.maplibre.compose.layers.LayerSummary
import org.maplibre.compose.logging.MapLog
import org.maplibre.compose.map.ResolvedStyleImage
import org.maplibre.compose.sources.GeoJsonOptions
import org.maplibre.compose.sources.Source
import org.maplibre.compose.sources.TileCoordinate
import org.maplibre.compose.sources.TileSetOptions

/** The style that a map loads before its declared sources and layers are added. */
public sealed interface BaseStyle {
    public data class Uri(val uri: String) : BaseStyle

    public data class Json(val json: String) : BaseStyle

    public companion object {
        /** A built-in style: a plain background. */
        public val demo: BaseStyle =
            Json("""{"version":8,"sources":{},"layers":[{"id":"background","type":"background","paint":{"background-color":"#dce8f0"}}]}""")
    }
}

/** A source that the style composition declares. */
public sealed interface SourceDefinition {
    public val id: String

    public data class GeoJson(override val id: String, val data: String, val options: GeoJsonOptions = GeoJsonOptions()) : SourceDefinition

    /** An image placed on the map at four corners (top left, top right, bottom right, bottom left). */
    public data class Image(override val id: String, val url: String, val coordinates: List<List<Double>>) : SourceDefinition

    /** Tiles of GeoJSON feature collections made by [getFeatures]. */
    public data class CustomGeometry(override val id: String, val options: TileSetOptions, val getFeatures: suspend (TileCoordinate) -> String) : SourceDefinition

    /** Vector tiles made by [getTile]. */
    public data class CustomVector(override val id: String, val options: TileSetOptions, val getTile: suspend (TileCoordinate) -> ByteArray) : SourceDefinition

    /** Any other source, by its style-spec JSON. */
    public data class Tiled(val source: Source) : SourceDefinition {
        override val id: String
            get() = source.id
    }
}

/** A layer that the style composition declares, with its style-spec properties. */
public data class LayerDefinition(
    val id: String,
    val type: String,
    val sourceId: String? = null,
    val sourceLayer: String? = null,
    val filter: JsonElement? = null,
    val minZoom: Double? = null,
    val maxZoom: Double? = null,
    val layout: Map<String, JsonElement> = emptyMap(),
    val paint: Map<String, JsonElement> = emptyMap(),
) {
    internal fun toJson(): JsonObject =
        buildJsonObject {
            put("id", id)
            put("type", type)
            sourceId?.let { put("source", it) }
            sourceLayer?.let { put("source-layer", it) }
            filter?.let { put("filter", it) }
            minZoom?.let { put("minzoom", it) }
            maxZoom?.let { put("maxzoom", it) }
            put("layout", JsonObject(layout))
            put("paint", JsonObject(paint))
        }
}

/** The properties that a layer only takes when it is created. */
internal fun hasSameConstructionProperties(a: LayerDefinition, b: LayerDefinition): Boolean = a.sourceLayer == b.sourceLayer

internal fun LayerDefinition.summary(): LayerSummary = LayerSummary(id, type, sourceId)

public data class StyleImageDefinition(val id: String, val image: ResolvedStyleImage)

/** What the style composition declares at one moment. */
public class StyleSnapshot(
    public val sources: List<SourceDefinition> = emptyList(),
    public val layers: List<Layer> = emptyList(),
    public val images: List<StyleImageDefinition> = emptyList(),
    public val fontScale: Float? = null,
    public val animatorDurationScale: Float = 1f,
) {
    public class Layer(public val definition: LayerDefinition, public val anchor: Anchor = Anchor.Top)
}

/** Which image each style image id currently stands for; a handle keeps the token it saw. */
public class StyleImageIdentities internal constructor() {
    private val tokens = HashMap<String, Any>()

    internal operator fun get(id: String): Any = synchronized(tokens) { tokens.getOrPut(id) { Any() } }

    internal fun remove(id: String) {
        synchronized(tokens) { tokens.remove(id) }
    }

    internal fun isCurrent(id: String, token: Any?): Boolean = synchronized(tokens) { tokens[id] === token }
}

/** One loaded style: a new style load is a new identity. */
public class StyleIdentity internal constructor() {
    public val images: StyleImageIdentities = StyleImageIdentities()
}

/** Guards the operations of style handles: they run only while the style is open. */
internal class StyleHandleOperationGuard(private val isOpen: () -> Boolean) {
    suspend fun <T> visit(block: suspend () -> T?): T? = if (isOpen()) block() else null

    fun write(block: () -> Unit) {
        check(isOpen()) { "The style is no longer loaded" }
        block()
    }
}

/**
 * A style loaded in a renderer: what the reconciler and the style handles read and change. It
 * stays current until the renderer loads another style or the map goes.
 */
public abstract class StyleBinding internal constructor(
    public val identity: StyleIdentity,
    public val logger: MapLog?,
    public val animatorDurationScale: Float,
) {
    public abstract val isCurrent: Boolean

    public abstract fun isLoaded(): Boolean

    /** The base style's layers, bottom to top, as loaded. */
    public abstract val baseLayers: List<LayerSummary>

    /** The ids of all layers now in the style, bottom to top. */
    public abstract fun layerIds(): List<String>

    public abstract fun setGlobalStateProperty(name: String, value: JsonElement)

    public abstract fun setImage(definition: StyleImageDefinition)

    public abstract fun removeImage(id: String)

    /** Ends this binding: later writes through it are dropped. */
    public abstract fun invalidate()

    internal abstract fun addSource(definition: SourceDefinition)

    internal abstract fun updateSource(previous: SourceDefinition, next: SourceDefinition)

    internal abstract fun removeSource(id: String)

    /** Adds a layer below [beforeLayerId], or on top when it is empty. */
    internal abstract fun addLayer(definition: LayerDefinition, beforeLayerId: String)

    internal abstract fun updateLayer(previous: LayerDefinition, next: LayerDefinition)

    internal abstract fun moveLayer(id: String, beforeLayerId: String)

    internal abstract fun removeLayer(id: String)

    public fun requireCurrent() {
        check(isCurrent) { "The style binding is no longer current" }
    }

    internal fun requireCurrent(identity: StyleIdentity) {
        requireCurrent()
        check(identity === this.identity) { "The revision was prepared for another style" }
    }
}

/** A source that the reconciler installed in a style. */
internal class SourceInstallation(private val style: StyleBinding, definition: SourceDefinition) {
    var definition: SourceDefinition = definition
        private set

    val id: String
        get() = definition.id

    init {
        style.addSource(definition)
    }

    fun update(next: SourceDefinition) {
        if (next != definition) style.updateSource(definition, next)
        definition = next
    }

    fun remove() {
        style.removeSource(id)
    }
}

/**
 * A layer that the reconciler installed in a style. The animator duration scale is taken for the
 * layer's transitions; the renderer here finishes every transition at once.
 */
internal class LayerInstallation(
    private val style: StyleBinding,
    definition: LayerDefinition,
    beforeLayerId: String,
    animatorDurationScale: Float,
) {
    var definition: LayerDefinition = definition
        private set

    init {
        style.addLayer(definition, beforeLayerId)
    }

    fun update(next: LayerDefinition, animatorDurationScale: Float) {
        if (next != definition) style.updateLayer(definition, next)
        definition = next
    }

    fun move(beforeLayerId: String) {
        style.moveLayer(definition.id, beforeLayerId)
    }

    fun remove() {
        style.removeLayer(definition.id)
    }
}
