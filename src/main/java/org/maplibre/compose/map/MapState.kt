package org.maplibre.compose.map

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import java.util.concurrent.CancellationException
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject
import org.maplibre.compose.camera.CameraPosition
import org.maplibre.compose.camera.internal.CameraInputAuthority
import org.maplibre.compose.interaction.HapticEmphasis
import org.maplibre.compose.interaction.InputBindings
import org.maplibre.compose.interaction.internal.RecognizedMapInput
import org.maplibre.compose.style.BaseStyle
import org.maplibre.compose.style.MlnFfiStyleBinding
import org.maplibre.compose.style.StyleBinding
import org.maplibre.compose.style.StyleReconciler
import org.maplibre.compose.style.StyleSnapshot
import org.maplibre.compose.util.DpPadding
import org.maplibre.nativeffi.map.TileLodMode
import org.maplibre.nativeffi.map.TileOptions
import org.maplibre.spatialk.geojson.Position

/** Whether one kind of camera gesture is on, and the haptic feedback it gives. */
public data class CameraGestureSetting(
    val enabled: Boolean = true,
    val haptics: Set<HapticEmphasis> = emptySet(),
)

public data class CameraGestureSettings(
    val pan: CameraGestureSetting = CameraGestureSetting(),
    val zoom: CameraGestureSetting = CameraGestureSetting(),
    val rotate: CameraGestureSetting = CameraGestureSetting(haptics = setOf(HapticEmphasis.Detent)),
    val pitch: CameraGestureSetting = CameraGestureSetting(),
)

/** Which camera gestures the map takes. */
public data class CameraInteractions(val settings: CameraGestureSettings = CameraGestureSettings())

/** How the map's input is bound: its key and rotary bindings. */
public data class MapUiOptions(val bindings: InputBindings = InputBindings())

/** The map's camera gestures and its click handlers; a handler returns true to consume a click. */
public data class MapInteractions(
    val camera: CameraInteractions = CameraInteractions(),
    val onMapClick: ((Position) -> Boolean)? = null,
    val onMapLongClick: ((Position) -> Boolean)? = null,
)

public data class CameraConstraints(
    val minZoom: Double = 0.0,
    val maxZoom: Double = 25.5,
    val minPitch: Double = 0.0,
    val maxPitch: Double = 60.0,
)

public enum class TileLodAlgorithm { Default, Distance }

internal fun TileLodAlgorithm.toFfi(): TileOptions =
    TileOptions(if (this == TileLodAlgorithm.Distance) TileLodMode.DISTANCE else TileLodMode.DEFAULT)

public data class TileLodOptions(val algorithm: TileLodAlgorithm = TileLodAlgorithm.Default)

public sealed interface CameraProjection {
    public data object Perspective : CameraProjection

    public data class Axonometric(val xSkew: Double = 0.0, val ySkew: Double = 1.0) : CameraProjection
}

public data class RenderOptions(
    val tileLod: TileLodOptions = TileLodOptions(),
    val projection: CameraProjection = CameraProjection.Perspective,
    val maximumFps: Int? = null,
)

public data class MapViewOptions(
    val interactions: MapInteractions = MapInteractions(),
    val viewportInsets: DpPadding = DpPadding(),
    val cameraConstraints: CameraConstraints = CameraConstraints(),
    val renderOptions: RenderOptions = RenderOptions(),
    val uiOptions: MapUiOptions = MapUiOptions(),
)

/** The renderer backend that a map presents with. */
public enum class MapRenderBackend { OpenGl, Vulkan }

/** Engine settings that a native map is built for; a change needs a new map. */
internal data class NativeEngineCompatibility(val renderBackend: MapRenderBackend, val scaleFactor: Double)

/** Identifies one presentation of a map state; only one presents it at a time. */
public class MapPresentationOwnerToken

/** The native map that an engine session drives, by its number. */
internal data class EngineMapIdentity(val engine: Long)

public class MapClosedException : CancellationException("The map is closed")

public class MapLeaseInvalidatedException : IllegalStateException("The map's engine lease is no longer valid")

/** A map that a presentation publishes for its state. */
public interface MapAdapter {
    public fun setViewportInsets(insets: DpPadding)

    public fun setCameraConstraints(constraints: CameraConstraints)

    public fun setRenderSettings(options: RenderOptions)

    public fun setTileLodSettings(options: TileLodOptions)

    public fun setCameraPosition(position: CameraPosition)
}

/** The map now attached to a state. */
internal class MapAttachment(val adapter: MapAdapter)

/** Who presents a state, the map it presents, and the maps kept for each engine setting. */
internal class MapLifecycle {
    private var owner: MapPresentationOwnerToken? = null
    private var adapter: MapAdapter? = null
    private val retained = HashMap<NativeEngineCompatibility, MapAdapter>()

    fun isPresentedByOtherOwner(token: MapPresentationOwnerToken): Boolean = owner != null && owner !== token

    fun isReservedBy(token: MapPresentationOwnerToken): Boolean = owner === token

    fun currentAdapter(): MapAdapter? = adapter

    fun attach(token: MapPresentationOwnerToken, map: MapAdapter) {
        owner = token
        adapter = map
    }

    /** True when [token] held the state and now let it go. */
    fun detach(token: MapPresentationOwnerToken): Boolean {
        if (owner !== token) return false
        owner = null
        adapter = null
        return true
    }

    fun retained(compatibility: NativeEngineCompatibility): MapAdapter? = retained[compatibility]

    fun retain(compatibility: NativeEngineCompatibility, map: MapAdapter) {
        retained[compatibility] = map
    }

    fun forget(map: MapAdapter) {
        retained.values.remove(map)
    }

    /** Closes every kept map. */
    fun close() {
        retained.values.toList().forEach { (it as? AutoCloseable)?.close() }
        retained.clear()
        owner = null
        adapter = null
    }
}

/** One presentation's hold on a state: what it publishes becomes the state's attachment. */
internal class MapStateAttachment(
    private val state: MapState,
    private val owner: MapPresentationOwnerToken,
) {
    val isReserved: Boolean
        get() = state.lifecycle.isReservedBy(owner)

    /** Publishing the map that is already attached again changes nothing. */
    fun publish(map: MapAdapter) {
        state.lifecycle.attach(owner, map)
        if (state.currentMapAttachment?.adapter !== map) state.currentMapAttachment = MapAttachment(map)
    }

    fun release() {
        if (state.lifecycle.detach(owner)) state.currentMapAttachment = null
    }
}

/** The style now loaded for a state. */
internal class LoadedStyle {
    @Volatile var binding: StyleBinding? = null

    fun currentLoadedStyle(): StyleBinding? = binding?.takeIf { it.isCurrent }
}

/** Applies declared style revisions to the loaded style, one at a time. */
internal class StyleAuthority(private val state: MapState) {
    val style = LoadedStyle()
    private val reconciler = StyleReconciler()
    private val mutex = Mutex()

    suspend fun applyStyleRevision(map: MapAdapter, style: StyleBinding, revision: StyleSnapshot) {
        mutex.withLock {
            if (state.lifecycle.currentAdapter() !== map) return
            reconciler.apply(style, revision)
            state.style.declaredRevision = revision
        }
    }
}

/** Keeps the map and the state's camera together. */
internal class AttachmentAuthority(private val state: MapState) {
    fun synchronizeCamera(map: MapAdapter) {
        map.setCameraPosition(state.cameraPosition)
    }
}

/** What a presentation's map reports back to its state. */
public class MapStateCallbacks internal constructor(
    private val state: MapState,
    private val styleLoaded: (MapAdapter, StyleBinding) -> Unit,
) {
    internal fun onStyleLoaded(map: MapAdapter, binding: StyleBinding) = styleLoaded(map, binding)

    internal fun onStyleFailed(map: MapAdapter, message: String?) {
        state.styleFailure = message ?: "The style failed to load"
        state.runtime.logger?.w { "The style failed to load: $message" }
    }

    internal fun onCameraChanged(map: MapAdapter, position: CameraPosition) {
        if (state.currentMapAttachment?.adapter === map) state.reportCamera(position)
    }
}

/** Style callbacks that outlive presentations: they track the style loaded for the state. */
internal class DurableStyleCallbacks(private val state: MapState) {
    fun onStyleLoaded(binding: StyleBinding) {
        state.styleAuthority.style.binding = binding
        state.styleFailure = null
    }

    fun onStyleUnloaded(binding: StyleBinding) {
        if (state.styleAuthority.style.binding === binding) state.styleAuthority.style.binding = null
    }
}

/** What a presentation hands to its content. */
internal class MapPresentationBinding(
    val update: (MapAdapter) -> Unit,
    val onReset: () -> Unit,
    val callbacks: MapStateCallbacks,
    val clicks: org.maplibre.compose.interaction.internal.FeatureClickDispatcher,
)

/** Serializes the commands that change a style's resources. */
public class ResourceCommands internal constructor() {
    private val mutex = Mutex()

    internal suspend fun <T> withCommit(block: suspend () -> T): T = mutex.withLock { block() }

    /** Removes image [id] from [binding] while it still stands for [identity]; then [onRemoved]. */
    internal fun removeImage(id: String, binding: StyleBinding, identity: Any?, onRemoved: () -> Unit) {
        if (!binding.identity.images.isCurrent(id, identity)) return
        binding.removeImage(id)
        binding.identity.images.remove(id)
        onRemoved()
    }
}

/** Whoever owns a style: a map state or a snapshotter. */
internal interface MapStyleOwner {
    val resourceCommands: ResourceCommands

    fun requireOpen()

    fun isCurrent(binding: StyleBinding): Boolean
}

/** The style side of a state: its base style, the revision declared last and its global state. */
internal class MapStyleState(
    val owner: MapStyleOwner,
    baseStyle: BaseStyle,
    private val loaded: () -> StyleBinding?,
) {
    var baseStyleDeclared: Boolean = false
    var baseStyle: BaseStyle by mutableStateOf(baseStyle)
        private set
    var declaredRevision: StyleSnapshot by mutableStateOf(StyleSnapshot())

    fun updateBaseStyle(next: BaseStyle) {
        if (next != baseStyle) baseStyle = next
    }

    /** The loaded style's global state, or null before a style is loaded. */
    suspend fun globalStateValues(): Map<String, JsonElement>? =
        (loaded() as? MlnFfiStyleBinding)?.withMap { Json.parseToJsonElement(it.globalStateJson()).jsonObject }

    fun setGlobalStateProperty(name: String, value: JsonElement) {
        owner.requireOpen()
        loaded()?.setGlobalStateProperty(name, value)
    }

    /** Images that the style composition declares are its own; others may be changed. */
    fun isImageWritable(id: String): Boolean = declaredRevision.images.none { it.id == id }

    fun requireImageWritable(id: String) {
        require(isImageWritable(id)) { "Image '$id' is declared by the style composition" }
    }
}

/**
 * The state of one map: its camera, its style and the presentation that shows it. It lives as long
 * as the composition that remembers it.
 */
public class MapState internal constructor(
    public val runtime: MapRuntime,
    baseStyle: BaseStyle,
    cameraPosition: CameraPosition,
    internal val styleContent: @Composable () -> Unit,
) : MapStyleOwner {
    private var camera by mutableStateOf(cameraPosition)

    /** The camera: setting it moves the attached map; the map's own moves come back here. */
    public var cameraPosition: CameraPosition
        get() = camera
        set(value) {
            camera = value
            currentMapAttachment?.adapter?.setCameraPosition(value)
        }

    /** The last style failure, or null while the style is fine. */
    public var styleFailure: String? by mutableStateOf(null)
        internal set

    public var isClosed: Boolean = false
        private set

    internal val lifecycle = MapLifecycle()
    internal val styleAuthority = StyleAuthority(this)
    internal val style = MapStyleState(this, baseStyle) { styleAuthority.style.currentLoadedStyle() }

    /** The loaded style's global state. */
    public val globalState: StyleGlobalState = StyleGlobalState(style)
    internal val gestureAuthority = CameraInputAuthority()
    internal val attachmentAuthority = AttachmentAuthority(this)
    internal val durableStyleCallbacks = DurableStyleCallbacks(this)
    override val resourceCommands = ResourceCommands()
    internal var currentMapAttachment: MapAttachment? by mutableStateOf(null)
    internal var recognizedInput: RecognizedMapInput? = null

    internal fun reportCamera(position: CameraPosition) {
        camera = position
    }

    internal fun retainedAdapter(compatibility: NativeEngineCompatibility): MapAdapter? = lifecycle.retained(compatibility)

    override fun requireOpen() {
        if (isClosed) throw MapClosedException()
    }

    override fun isCurrent(binding: StyleBinding): Boolean = styleAuthority.style.currentLoadedStyle() === binding

    internal fun releaseResource() {
        isClosed = true
        recognizedInput?.close()
        lifecycle.close()
        currentMapAttachment = null
    }
}
