/*
 * Drives one native map owned by a shared runtime. Calls from callers record state in volatile
 * fields and post work to the runtime thread, where every native call on the handle runs under
 * mapLock. Runtime events for this map set flags that onEventsDrained acts on after each batch: it
 * renders frames into the bitmap host and posts frames, style bindings and camera positions to the
 * main thread through lifecycleAuthority. Order matters at creation: preparePresentation posts map
 * creation, and onMapCreated applies the viewport and style recorded meanwhile before completing
 * created, which attachPresentation, withMap and transitions await. close sets closing first, so
 * queued work does nothing, then frees the map on the runtime thread.
 */
package org.maplibre.compose.map

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.DpRect
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.height
import androidx.compose.ui.unit.width
import java.util.concurrent.atomic.AtomicLong
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.time.Duration
import kotlin.time.TimeSource
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.serialization.json.JsonObject
import org.maplibre.compose.camera.CameraAnimation
import org.maplibre.compose.camera.CameraPosition
import org.maplibre.compose.camera.internal.CameraCommandGuard
import org.maplibre.compose.camera.internal.CameraInputAuthority
import org.maplibre.compose.camera.internal.CameraInputTarget
import org.maplibre.compose.logging.MapLog
import org.maplibre.compose.mlnffi.MlnFfiBitmapHost
import org.maplibre.compose.mlnffi.MlnFfiFrameResult
import org.maplibre.compose.mlnffi.MlnFfiLock
import org.maplibre.compose.mlnffi.MlnFfiMapDestination
import org.maplibre.compose.mlnffi.MlnFfiMapFrame
import org.maplibre.compose.mlnffi.MlnFfiMapFrameAcquisition
import org.maplibre.compose.mlnffi.MlnFfiMapFrameProjection
import org.maplibre.compose.mlnffi.MlnFfiMapHost
import org.maplibre.compose.mlnffi.MlnFfiRuntime
import org.maplibre.compose.mlnffi.RenderBackendPair
import org.maplibre.compose.style.BaseStyle
import org.maplibre.compose.style.MlnFfiStyleBinding
import org.maplibre.compose.util.DpPadding
import org.maplibre.compose.util.toGeoJsonFeatures
import org.maplibre.nativeffi.camera.AnimationOptions
import org.maplibre.nativeffi.camera.CameraOptions
import org.maplibre.nativeffi.geo.LatLng
import org.maplibre.nativeffi.geo.LatLngBounds
import org.maplibre.nativeffi.map.MapHandle
import org.maplibre.nativeffi.map.MapOptions
import org.maplibre.nativeffi.map.ProjectionModeOptions
import org.maplibre.nativeffi.map.TileOptions
import org.maplibre.nativeffi.runtime.RuntimeEvent
import org.maplibre.nativeffi.runtime.RuntimeEventMask
import org.maplibre.nativeffi.runtime.RuntimeEventType
import org.maplibre.nativeffi.runtime.RuntimeHandle
import org.maplibre.spatialk.geojson.BoundingBox
import org.maplibre.spatialk.geojson.Feature
import org.maplibre.spatialk.geojson.Geometry
import org.maplibre.spatialk.geojson.Position

/**
 * The map is created to report these events; handleEvent acts on six of them and drops the others
 * in its else branch.
 */
internal val HandledMapEvents: RuntimeEventMask =
    RuntimeEventMask.MAP_RENDER_UPDATE_AVAILABLE +
        RuntimeEventMask.MAP_STYLE_LOADED +
        RuntimeEventMask.MAP_IDLE +
        RuntimeEventMask.MAP_LOADING_FAILED +
        RuntimeEventMask.MAP_CAMERA_WILL_CHANGE +
        RuntimeEventMask.MAP_CAMERA_IS_CHANGING +
        RuntimeEventMask.MAP_CAMERA_DID_CHANGE +
        RuntimeEventMask.MAP_CAMERA_TRANSITION_FINISHED +
        RuntimeEventMask.MAP_RENDER_ERROR +
        RuntimeEventMask.MAP_RENDER_FRAME_FINISHED +
        RuntimeEventMask.MAP_STYLE_IMAGE_MISSING

/**
 * Pitch limits applied by pitchBy, animateCameraToBounds and rotateAndPitchBy before clamped()
 * narrows the pitch further to the camera constraints.
 */
private const val MinPitchDegrees = 0.0

private const val MaxPitchDegrees = 60.0

/**
 * Only the algorithm is converted.
 */
internal fun TileLodOptions.toFfi(): TileOptions = algorithm.toFfi()

/**
 * A fresh options object is built on each call, so each applyPendingViewport sets the whole
 * projection; Perspective leaves the skews at the ProjectionModeOptions defaults.
 */
private fun CameraProjection.toFfi(): ProjectionModeOptions =
    ProjectionModeOptions().also { options ->
        when (this) {
            CameraProjection.Perspective -> options.axonometric = false
            is CameraProjection.Axonometric -> {
                options.axonometric = true
                options.xSkew = xSkew
                options.ySkew = ySkew
            }
        }
    }

/** The raw map of a session, for work that the library does not model. */
public class PlatformMap internal constructor(public val handle: MapHandle)

/** Runs platform-map work through the session's gates: the map must be ready, then accept it. */
internal class PlatformMapInvocation(private val logger: MapLog?) {
    /**
     * ready runs its callback only when the map is ready, and the callback lets gate decide
     * whether body runs.
     */
    fun executeGated(
        changed: String,
        ready: (() -> Unit) -> Boolean,
        gate: (() -> Unit) -> Boolean,
        body: () -> Unit,
    ) {
        // Starts true, so a ready that returns true without calling back is not logged as skipped;
        // only a gate's refusal or a false ready is.
        var accepted = true
        val ran = ready { accepted = gate(body) }
        // Refused work is logged at debug level and dropped, not retried.
        if (!ran || !accepted) logger?.d { "Skipped platform map work for $changed: the map is not presented" }
    }
}

/**
 * Shared by all sessions: each created map takes the next number, starting at 1, so identities of
 * different maps never compare equal.
 */
private val engineNumbers = AtomicLong()

/**
 * Owns one native map of a runtime and drives it: the map is created, styled, moved and queried on
 * the runtime thread, and what it reports (style loads, camera moves, frames) reaches the state's
 * callbacks on the main thread.
 */
public class MlnFfiMapSession internal constructor(
    private val mapLifecycle: MapLifecycle,
    internal var callbacks: MapStateCallbacks,
    internal var logger: MapLog?,
    private val renderBackend: MapRenderBackend,
    private val scaleFactor: Double,
    internal var layoutDirection: LayoutDirection,
    private val nativeOwner: MlnFfiRuntime,
) : MapAdapter, CameraInputTarget, AutoCloseable {
    // Hears of every style load next to callbacks, and also of each unloaded binding.
    internal var durableCallbacks: DurableStyleCallbacks? = null
    internal val lifecycleAuthority =
        MapLifecycleAuthority(nativeOwner.options.mainDispatcher ?: platformMainDispatcher(), MainThreadGuard(), mapLifecycle)
    internal val cameraTransitions = CameraTransitions()
    // Set on the runtime thread by onMapCreated; withPlatformMap captures its engine and compares
    // it again when the queued work runs.
    internal var lifecycleEngineIdentity: EngineMapIdentity? = null
        private set

    // Serializes every native call on the handle; style bindings get the same lock, and callers
    // such as cameraPosition and project take it from their own threads.
    private val mapLock = MlnFfiLock()
    // Null until onMapCreated, so posted work and events before then are skipped.
    @Volatile private var map: MapHandle? = null
    @Volatile private var closing = false
    // Completed by onMapCreated, completed exceptionally if creation can't be posted, and
    // cancelled by close.
    private val created = CompletableDeferred<MapHandle>()
    // Completed only with the first binding; later bindings go straight to the callbacks in
    // handleEvent.
    private val styleLoaded = CompletableDeferred<MlnFfiStyleBinding>()
    @Volatile private var binding: MlnFfiStyleBinding? = null
    // Guards the single creation of the native map; the two flags below are set by events and
    // consumed in onEventsDrained.
    private var prepared = false
    private var cameraChanged = false
    private var renderNeeded = false

    // Read on the runtime thread by applyPendingViewport.
    @Volatile private var pendingCamera: CameraPosition? = null
    // Padding of the last applied position; toCameraPosition reports it instead of the native
    // padding, which has the insets added.
    @Volatile private var cameraPadding = DpPadding()
    // Null until resize: the map is then created at 1 by 1 and renderFrame makes no frame.
    @Volatile private var extent: MapExtent? = null
    // Added to the camera padding in toFfi; a change is only read when a camera position is next
    // applied, since setViewportInsets posts nothing.
    @Volatile private var insets = DpPadding()
    @Volatile private var constraints = CameraConstraints()
    // renderFrame reads maximumFps and applyPendingViewport reads the projection.
    @Volatile private var renderSettings = RenderOptions()

    /** The base style: a change loads the new style into the map. */
    internal var baseStyle: BaseStyle? = null
        set(value) {
            // Setting an equal style again does not reload it, and null leaves the loaded style in
            // place.
            if (value == field) return
            field = value
            // Before the map exists enqueue runs nothing; onMapCreated then loads the field's
            // value.
            if (value != null) enqueue { map -> loadStyle(map, value) }
        }

    // The same backend fills both slots of the pair.
    private val host: MlnFfiMapHost = MlnFfiBitmapHost(RenderBackendPair(renderBackend, renderBackend))
    private val pacer = MapFramePacer()
    // Compose state, so a newly posted frame is seen by readers of frame and draw; it is written
    // only in posts to the main thread.
    private var shown: MlnFfiMapFrame? by mutableStateOf(null)

    /** The last frame that the map rendered, null before the first. */
    public val frame: ImageBitmap?
        get() = shown?.target?.image

    /** Draws the last frame over the whole of [scope]; false before the first frame. */
    public fun draw(scope: DrawScope): Boolean =
        shown?.let { host.draw(scope, it.target, MlnFfiMapDestination(Offset.Zero, scope.size)) } ?: false

    // Needs a style binding, so gestures wait for the first style load as well as for the map.
    override val isGestureReady: Boolean
        get() = !closing && map != null && binding != null

    /** True once the state that this session presents has published it. */
    internal val isPresentationPublished: Boolean
        get() = mapLifecycle.currentAdapter() === this

    // The runtime is shared, so events are matched to this map by handle identity; nothing is
    // handled before the map is set.
    private val eventListener: (RuntimeHandle, RuntimeEvent) -> Unit = { _, event ->
        val current = map
        if (current != null && event.map === current) handleEvent(current, event)
    }
    // Runs on every drain of the runtime, and acts only once the map exists.
    private val drainListener: () -> Unit = { map?.let { onEventsDrained(it) } }

    internal fun isClosing(): Boolean = closing

    /** Keeps this session for its engine settings and creates its native map once. */
    internal fun preparePresentation() {
        // Retained on every call, while the native map below is created only on the first.
        mapLifecycle.retain(NativeEngineCompatibility(renderBackend, scaleFactor), this)
        if (prepared) return
        prepared = true
        nativeOwner.addEventListener(eventListener)
        nativeOwner.addDrainListener(drainListener)
        // The map takes the extent at the time the post runs, or 1 by 1 when none is set yet; a
        // session that closed before the post runs creates no map.
        val accepted = nativeOwner.post { runtime ->
            if (closing) return@post
            val size = extent
            onMapCreated(runtime.createMap(MapOptions(size?.width ?: 1, size?.height ?: 1, scaleFactor, HandledMapEvents)))
        }
        // The runtime refused the post, so awaiting callers fail with MapClosedException.
        if (!accepted) created.completeExceptionally(MapClosedException())
    }

    /** True when the presentation may attach now; false once the session is closing. */
    internal fun beginPresentationAttachment(): Boolean = !closing

    /** Waits for the native map. */
    internal suspend fun attachPresentation() {
        if (closing) throw MapClosedException()
        // Throws a CancellationException if close cancelled created.
        created.await()
    }

    /** Waits for the map's style, then hands it to the presentation's callbacks. */
    internal suspend fun publishRetainedStyle() {
        // The binding read after the wait may be newer than the one that completed styleLoaded; it
        // is handed on only while it reports itself current.
        styleLoaded.await()
        val style = binding ?: throw MapClosedException()
        if (closing) throw MapClosedException()
        if (style.isCurrent) {
            durableCallbacks?.onStyleLoaded(style)
            callbacks.onStyleLoaded(this, style)
        }
    }

    // Runs on the runtime thread inside the creation post.
    internal fun onMapCreated(map: MapHandle) {
        // Set first so that the style-loaded events caused below pass the event listener's handle
        // check.
        this.map = map
        lifecycleEngineIdentity = EngineMapIdentity(engineNumbers.incrementAndGet())
        applyPendingViewport(map)
        baseStyle?.let { loadStyle(map, it) }
        // Completed last, so awaiting callers resume only after the viewport and style were
        // applied.
        created.complete(map)
    }

    // Completion arrives later as MAP_STYLE_LOADED or MAP_LOADING_FAILED.
    private fun loadStyle(map: MapHandle, style: BaseStyle) {
        mapLock.withLock {
            when (style) {
                is BaseStyle.Json -> map.setStyleJson(style.json)
                is BaseStyle.Uri -> map.setStyleUrl(style.uri)
            }
        }
    }

    private fun handleEvent(map: MapHandle, event: RuntimeEvent) {
        when (event.type) {
            // Each style load replaces the binding: the old one is invalidated before the new one,
            // whose writes are posted to the runtime thread, takes its place.
            RuntimeEventType.MAP_STYLE_LOADED -> {
                val previous = binding
                previous?.invalidate()
                val next = MlnFfiStyleBinding(map, mapLock, { write -> nativeOwner.post { write(map) } }, logger)
                binding = next
                // On the main thread the unload of the previous binding is reported before the
                // load of the next.
                lifecycleAuthority.postToMain {
                    previous?.let { durableCallbacks?.onStyleUnloaded(it) }
                    // The first style waits for publishRetainedStyle; later ones go straight on.
                    if (!styleLoaded.complete(next)) {
                        durableCallbacks?.onStyleLoaded(next)
                        callbacks.onStyleLoaded(this, next)
                    }
                }
            }
            RuntimeEventType.MAP_LOADING_FAILED -> lifecycleAuthority.postToMain { callbacks.onStyleFailed(this, event.message) }
            // Collected as flags, so many changes in one batch give one camera callback and one
            // render in onEventsDrained.
            RuntimeEventType.MAP_CAMERA_DID_CHANGE -> cameraChanged = true
            // Resumes the caller suspended in startTransitionAwaitingRelease.
            RuntimeEventType.MAP_CAMERA_TRANSITION_FINISHED -> cameraTransitions.finish()
            RuntimeEventType.MAP_RENDER_UPDATE_AVAILABLE -> renderNeeded = true
            RuntimeEventType.MAP_RENDER_ERROR -> logger?.e { "The map failed to render: ${event.message}" }
            else -> Unit
        }
    }

    /** After each batch of events: renders when the map asked for it and reports camera moves. */
    internal fun onEventsDrained(map: MapHandle) {
        if (renderNeeded) {
            // A frame that can't be made now is made with the next batch of events.
            renderNeeded = renderFrame(map) == MlnFfiFrameResult.RetryNextFrame
        }
        if (cameraChanged) {
            cameraChanged = false
            // Read once per batch, however many camera events arrived.
            val position = mapLock.withLock { map.camera() }.toCameraPosition()
            lifecycleAuthority.postToMain { callbacks.onCameraChanged(this, position) }
        }
    }

    /** Renders the map into a frame of the host and shows it in place of the frame before. */
    private fun renderFrame(map: MapHandle): MlnFfiFrameResult {
        // Without an extent there is no frame size; the flag is cleared and resize sets it again.
        val extent = extent ?: return MlnFfiFrameResult.AwaitUpdate
        // The frame rate limit: while the pacer reports time remaining, the frame waits for a
        // later batch.
        if (pacer.remaining(renderSettings.maximumFps) > Duration.ZERO) return MlnFfiFrameResult.RetryNextFrame
        val start = TimeSource.Monotonic.markNow()
        val frame =
            when (val acquired = host.acquireFrame(extent)) {
                is MlnFfiMapFrameAcquisition.Acquired -> acquired.frame
                MlnFfiMapFrameAcquisition.Unavailable -> return MlnFfiFrameResult.RetryNextFrame
            }
        // The camera is read under the same lock as the render, so the projection matches the
        // pixels written.
        val camera =
            host.withProducerAccess(frame) {
                mapLock.withLock {
                    val rendered = map.renderFrame()
                    // A resize still on its way: the frame is made once the map has the size.
                    if (rendered.width != frame.target.width || rendered.height != frame.target.height) return@withLock null
                    frame.target.write(rendered.pixels)
                    map.camera()
                }
            }
        // Producer access is completed whether the render was written or skipped.
        host.completeProducerAccess(frame)
        if (camera == null) {
            // A frame whose size did not match goes straight back to the host.
            host.releaseFrame(frame)
            return MlnFfiFrameResult.RetryNextFrame
        }
        // The pacer records when this frame started, for the next remaining check.
        pacer.rendered(start)
        lifecycleAuthority.postToMain {
            // The previous frame goes back to the host only when the new one replaces it.
            shown?.let(host::releaseFrame)
            shown = frame
        }
        return MlnFfiFrameResult.Rendered(MlnFfiMapFrameProjection(camera.toCameraPosition()))
    }

    /** Sizes the map to the presentation's extent and applies the camera, insets and settings. */
    internal fun applyPendingViewport(map: MapHandle) {
        // Runs under mapLock, the lock setCameraPosition writes under, so a position set meanwhile
        // is applied either here or by its own post.
        mapLock.withLock {
            extent?.let { if (it.width != map.width || it.height != map.height) map.resize(it.width, it.height) }
            // Applied on every call, changed or not.
            map.projection = renderSettings.projection.toFfi()
            pendingCamera?.let {
                cameraPadding = it.padding
                // toFfi keeps fields of the current camera that a position lacks, adds the insets
                // and clamps.
                map.jumpTo(it.toFfi(map.camera()))
            }
            pendingCamera = null
        }
    }

    /** The presentation's size; the map follows it. */
    public fun resize(extent: MapExtent) {
        // An equal extent does nothing; a new one asks for a frame at the new size with the next
        // batch.
        if (extent == this.extent) return
        this.extent = extent
        renderNeeded = true
        enqueue(::applyPendingViewport)
    }

    override fun setCameraPosition(position: CameraPosition) {
        // Several positions set before the post runs collapse into the last one.
        mapLock.withLock { pendingCamera = position }
        enqueue(::applyPendingViewport)
    }

    override fun setViewportInsets(insets: DpPadding) {
        this.insets = insets
    }

    override fun setCameraConstraints(constraints: CameraConstraints) {
        // Not posted; read by clamped at the next camera change.
        this.constraints = constraints
    }

    override fun setRenderSettings(options: RenderOptions) {
        renderSettings = options
        enqueue(::applyPendingViewport)
    }

    override fun setTileLodSettings(options: TileLodOptions) {
        enqueue { map -> mapLock.withLock { map.tileOptions = options.toFfi() } }
    }

    override val cameraPosition: CameraPosition
        get() = map?.let { mapLock.withLock { it.camera() }.toCameraPosition() } ?: pendingCamera ?: CameraPosition()

    override fun moveBy(offset: DpOffset) {
        gesture { map, camera ->
            val center = map.latLngForPixel(map.width / 2.0 - offset.x.value, map.height / 2.0 - offset.y.value)
            camera.copy(latitude = center.latitude, longitude = center.longitude)
        }
    }

    override fun zoomBy(zoomDelta: Double, anchor: DpOffset?) {
        gesture { map, camera ->
            val zoomed = camera.copy(zoom = camera.zoom + zoomDelta).clamped()
            if (anchor == null) return@gesture zoomed
            // The position under the anchor stays there: the new centre lies between the anchor
            // and the old centre, closer to the anchor as the zoom grows.
            val factor = Math.pow(2.0, zoomed.zoom - camera.zoom)
            val x = anchor.x.value + (map.width / 2.0 - anchor.x.value) / factor
            val y = anchor.y.value + (map.height / 2.0 - anchor.y.value) / factor
            val center = map.latLngForPixel(x, y)
            zoomed.copy(latitude = center.latitude, longitude = center.longitude)
        }
    }

    override fun rotateBy(degrees: Double) {
        gesture { _, camera -> camera.copy(bearing = camera.bearing + degrees) }
    }

    override fun pitchBy(degrees: Double) {
        // Pitch is limited to 0 to 60 degrees, then to the constraints.
        gesture { _, camera -> camera.copy(pitch = (camera.pitch + degrees).coerceIn(MinPitchDegrees, MaxPitchDegrees)).clamped() }
    }

    override fun project(offset: DpOffset): Position? =
        map?.let { mapLock.withLock { it.latLngForPixel(offset.x.value.toDouble(), offset.y.value.toDouble()) } }
            ?.let { Position(it.longitude, it.latitude) }

    override fun fitBox(bounds: BoundingBox, bearing: Double, pitch: Double) {
        val box = LatLngBounds(LatLng(bounds.southwest.latitude, bounds.southwest.longitude), LatLng(bounds.northeast.latitude, bounds.northeast.longitude))
        // Fits with no padding and replaces the whole camera, ignoring the current one.
        gesture { map, _ -> map.cameraForBounds(box, listOf(0.0, 0.0, 0.0, 0.0), bearing, pitch).clamped() }
    }

    /** A gesture's camera change: it ends any transition and lands at once. */
    private fun gesture(next: (MapHandle, CameraOptions) -> CameraOptions) {
        // Cancelled on the caller's thread at once, before the jump is posted.
        cameraTransitions.cancel()
        // next reads the camera when the post runs, so queued gestures add up instead of
        // overwriting each other.
        enqueue { map -> mapLock.withLock { map.jumpTo(next(map, map.camera())) } }
    }

    /** A gesture takes the camera: any running transition ends for it. */
    internal fun activateGesture(map: MapHandle, token: CameraInputAuthority.Token) {
        if (token.canExecute) cameraTransitions.cancel()
    }

    /** Moves the camera to show [box] inside the view less both paddings, animated. */
    public suspend fun animateCameraToBounds(
        box: BoundingBox,
        bearing: Double = 0.0,
        pitch: Double = 0.0,
        padding: DpPadding = DpPadding(),
        innerPadding: DpPadding = DpPadding(),
        animation: CameraAnimation = CameraAnimation(),
    ) {
        // Not anchored, so CameraTransitions.start clears any anchor; no token or guard, so only
        // closing or cancellation stops it.
        startTransitionAwaitingRelease(null, null, { true }, AnimationOptions(animation.durationMillis), false) { map, options ->
            // Passes the captured bounds, bearing, pitch, both paddings and animation, then the
            // handle and options.
            animateCameraToBounds(box, bearing, pitch, padding, innerPadding, map, options)
        }
    }

    private fun animateCameraToBounds(
        box: BoundingBox,
        bearing: Double,
        pitch: Double,
        padding: DpPadding,
        innerPadding: DpPadding,
        map: MapHandle,
        options: AnimationOptions,
    ) {
        // Sides in left, top, right, bottom order, each the sum of both paddings: 8 dp plus 16 dp
        // on the left gives 24.
        val sides = listOf(
            padding.left + innerPadding.left,
            padding.top + innerPadding.top,
            padding.right + innerPadding.right,
            padding.bottom + innerPadding.bottom,
        ).map { it.value.toDouble() }
        val bounds = LatLngBounds(LatLng(box.southwest.latitude, box.southwest.longitude), LatLng(box.northeast.latitude, box.northeast.longitude))
        // Pitch is limited to 0 to 60 degrees before fitting, and the result is clamped to the
        // constraints.
        val camera = map.cameraForBounds(bounds, sides, bearing, pitch.coerceIn(MinPitchDegrees, MaxPitchDegrees))
        map.easeTo(camera.clamped(), options)
    }

    /** Rotates and pitches the camera by the given degrees around [offset], animated. */
    public suspend fun rotateAndPitchBy(offset: DpOffset, rotation: Double, pitch: Double, animation: CameraAnimation = CameraAnimation()) {
        startTransitionAwaitingRelease(null, null, { true }, AnimationOptions(animation.durationMillis), true) { map, options ->
            options.anchorX = offset.x.value.toDouble()
            options.anchorY = offset.y.value.toDouble()
            // Read when the transition starts, so rotation and pitch are relative to the camera at
            // that moment.
            val current = map.camera()
            map.easeTo(current.copy(bearing = current.bearing + rotation, pitch = (current.pitch + pitch).coerceIn(MinPitchDegrees, MaxPitchDegrees)).clamped(), options)
        }
    }

    /**
     * Starts a camera transition with the live map handle and suspends until it ends. One of two
     * outcomes follows: cameraTransitions.start takes over the continuation, or release is invoked
     * exactly once.
     */
    internal suspend fun startTransitionAwaitingRelease(
        gestureToken: CameraInputAuthority.Token?,
        guard: CameraCommandGuard?,
        shouldStart: (MapHandle) -> Boolean,
        animation: AnimationOptions,
        anchored: Boolean,
        start: (MapHandle, AnimationOptions) -> Unit,
    ) {
        // Fails with a CancellationException once close cancelled created.
        created.await()
        // With a guard, waits for the guard's turn before posting.
        guard?.awaitDispatchTurn()
        suspendCancellableCoroutine<Unit> { continuation ->
            val release = { if (continuation.isActive) continuation.resume(Unit) }
            // Closing is checked here and again inside the post, since close can come in between.
            val accepted = !closing && nativeOwner.post { _ ->
                val map = this@MlnFfiMapSession.map?.takeIf { !closing }
                if (map == null) {
                    if (continuation.isActive) continuation.resumeWithException(MapClosedException())
                    return@post
                }
                var started = false
                if (continuation.isActive) {
                    // Goes on only if a given token can execute and a given guard is still valid.
                    if (!(gestureToken != null && !gestureToken.canExecute) && !(guard != null && !guard.isValid)) {
                        if (gestureToken != null) {
                            activateGesture(map, gestureToken)
                        }
                        // Activating the gesture may invalidate the token or guard, so check again.
                        if (!(gestureToken != null && !gestureToken.canExecute) && !(guard != null && !guard.isValid)) {
                            // When shouldStart declines, the caller resumes normally without any
                            // transition.
                            if (shouldStart.invoke(map)) {
                                cameraTransitions.start(map, animation, continuation, anchored, start)
                            } else {
                                release.invoke()
                            }
                            // Set in both branches, so the release below only runs for a refused
                            // token or guard, or an inactive continuation.
                            started = true
                        }
                    }
                }
                if (!started) {
                    release.invoke()
                }
            }
            // The runtime refused the post, so the caller fails at once.
            if (!accepted) continuation.resumeWithException(MapClosedException())
        }
        // Reached only when the transition ended normally; an exception skips it.
        guard?.dispatched()
    }

    /** The rendered features in [rect]: the topmost first; [layerIds] limits the layers asked. */
    public suspend fun queryRenderedFeatures(rect: DpRect, layerIds: Set<String>? = null): List<Feature<Geometry, JsonObject>> {
        val result = withMap { it.queryRenderedFeatures(rect, layerIds?.toList()) }
        // The native result order is reversed before returning.
        return result.toGeoJsonFeatures().asReversed()
    }

    /** The rendered features in [rect] of each of [layerIds], each list topmost first. */
    public suspend fun queryRenderedFeaturesByLayer(rect: DpRect, layerIds: Set<String>): Map<String, List<Feature<Geometry, JsonObject>>> {
        // One native query per layer, all in a single post; an empty set gives an empty map.
        val results = withMap { map -> layerIds.associateWith { map.queryRenderedFeatures(rect, listOf(it)) } }
        return results.mapValues { (_, features) -> features.toGeoJsonFeatures().asReversed() }
    }

    /**
     * Runs [block] with the platform map on the runtime thread, while the session is not closing,
     * still drives the same engine map, and the lifecycle authority accepts the access.
     */
    public fun withPlatformMap(changed: String, block: (PlatformMap) -> Any?) {
        // With no map yet, nothing is queued or logged.
        val engine = lifecycleEngineIdentity?.engine ?: return
        val invocation = PlatformMapInvocation(logger)
        enqueue { map ->
            invocation.executeGated(
                changed,
                { event ->
                    val ready: Boolean = (!isClosing()) && (lifecycleEngineIdentity == EngineMapIdentity(engine))
                    if (ready) {
                        event.invoke()
                    }
                    ready
                },
                { event -> lifecycleAuthority.acceptEnginePlatformAccess(this, event) },
                { mapLock.withLock { block(PlatformMap(map)) } },
            )
        }
    }

    override fun close() {
        // A second close does nothing.
        if (closing) return
        // Set first, so enqueue and posted work stop before the rest is torn down.
        closing = true
        cameraTransitions.cancel()
        mapLifecycle.forget(this)
        // Callers waiting on created get a CancellationException.
        created.cancel()
        // publishRetainedStyle fails with MapClosedException.
        styleLoaded.completeExceptionally(MapClosedException())
        host.close()
        // Listeners are removed on the runtime thread after the map has closed.
        val closed = nativeOwner.post {
            binding?.invalidate()
            map?.let { mapLock.withLock { it.close() } }
            nativeOwner.removeEventListener(eventListener)
            nativeOwner.removeDrainListener(drainListener)
        }
        // When the runtime refuses the post, the binding is still invalidated, here on the
        // caller's thread.
        if (!closed) binding?.invalidate()
    }

    /**
     * Runs [action] with the map on the runtime thread; false once closing. Before the map exists
     * nothing runs: onMapCreated applies what was set meanwhile.
     */
    private fun enqueue(action: (MapHandle) -> Unit): Boolean =
        !closing && nativeOwner.post { _ -> map?.takeIf { !closing }?.let(action) }

    // Exceptions from block reach the caller through runCatching; closing by the time the post
    // runs fails it with MapClosedException.
    private suspend fun <T> withMap(block: (MapHandle) -> T): T {
        val current = created.await()
        return suspendCancellableCoroutine { continuation ->
            val accepted = nativeOwner.post {
                if (closing) {
                    continuation.resumeWithException(MapClosedException())
                } else {
                    continuation.resumeWith(runCatching { mapLock.withLock { block(current) } })
                }
            }
            if (!accepted) continuation.resumeWithException(MapClosedException())
        }
    }

    // The rect's dp values go to the native query unchanged, as x, y, width and height.
    private fun MapHandle.queryRenderedFeatures(rect: DpRect, layerIds: List<String>?) =
        queryRenderedFeatures(rect.left.value.toDouble(), rect.top.value.toDouble(), rect.width.value.toDouble(), rect.height.value.toDouble(), layerIds)

    // Reads the constraints when it runs, so each camera change uses the latest ones.
    private fun CameraOptions.clamped(): CameraOptions =
        copy(zoom = zoom.coerceIn(constraints.minZoom, constraints.maxZoom), pitch = pitch.coerceIn(constraints.minPitch, constraints.maxPitch))

    // Insets are added to each side: a top padding of 10 dp with a top inset of 24 dp gives 34.
    private fun CameraPosition.toFfi(current: CameraOptions): CameraOptions =
        current.copy(
            latitude = center.latitude,
            longitude = center.longitude,
            zoom = zoom,
            bearing = bearing,
            pitch = pitch,
            padding = listOf(padding.left + insets.left, padding.top + insets.top, padding.right + insets.right, padding.bottom + insets.bottom).map { it.value.toDouble() },
        ).clamped()

    // Reports the pending padding, else the last applied one, not the native padding.
    private fun CameraOptions.toCameraPosition(): CameraPosition =
        CameraPosition(
            center = Position(longitude, latitude),
            zoom = zoom,
            bearing = bearing,
            pitch = pitch,
            padding = pendingCamera?.padding ?: cameraPadding,
        )

    /** The camera transition in flight: the next one, a gesture or closing ends it. */
    internal inner class CameraTransitions {
        // At most one transition is tracked at a time.
        private var active: CancellableContinuation<Unit>? = null

        @Synchronized
        fun start(
            map: MapHandle,
            animation: AnimationOptions,
            continuation: CancellableContinuation<Unit>,
            anchored: Boolean,
            start: (MapHandle, AnimationOptions) -> Unit,
        ) {
            // The previous transition's caller fails with MapAttachmentChangedException.
            cancel()
            active = continuation
            // Clears any anchor on the options for transitions that are not anchored.
            if (!anchored) {
                animation.anchorX = null
                animation.anchorY = null
            }
            // If start throws, the caller fails at once instead of waiting for a finish event.
            try {
                mapLock.withLock { start(map, animation) }
            } catch (error: Exception) {
                active = null
                continuation.resumeWithException(error)
            }
        }

        @Synchronized
        fun finish() {
            // Resumes only an active continuation; a finish event with nothing tracked does
            // nothing.
            active?.takeIf { it.isActive }?.resume(Unit)
            active = null
        }

        @Synchronized
        fun cancel() {
            active?.cancel(MapAttachmentChangedException())
            active = null
        }
    }
}
