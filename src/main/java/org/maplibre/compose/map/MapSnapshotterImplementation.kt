/*
 * Takes pictures of a map style off screen. A capture validates the request, then takes the style
 * claim under a mutex so that only one capture works on the style at a time. The adapter then
 * prepares a binding for the claimed base style and viewport, and StyleEvaluator composes the
 * style content once into a StyleSnapshot. That revision is declared, recorded on the claim's
 * ownership and applied to the adapter, after which a frame is rendered and the binding is kept as
 * the current style. The claim is released last. NativeSnapshotterAdapter keeps one native map
 * between captures and reloads its style only when the base-style revision changes or its binding
 * is no longer current.
 */
package org.maplibre.compose.map

import android.graphics.Bitmap
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composition
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.Recomposer
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.LayoutDirection
import java.util.concurrent.CancellationException
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import org.maplibre.compose.camera.CameraPosition
import org.maplibre.compose.mlnffi.MlnFfiLock
import org.maplibre.compose.mlnffi.MlnFfiRuntime
import org.maplibre.compose.style.BaseStyle
import org.maplibre.compose.style.MapNodeApplier
import org.maplibre.compose.style.MlnFfiStyleBinding
import org.maplibre.compose.style.StyleBinding
import org.maplibre.compose.style.StyleContent
import org.maplibre.compose.style.StyleNode
import org.maplibre.compose.style.StyleReconciler
import org.maplibre.compose.style.StyleSnapshot
import org.maplibre.nativeffi.camera.CameraOptions
import org.maplibre.nativeffi.map.MapHandle
import org.maplibre.nativeffi.map.MapOptions
import org.maplibre.nativeffi.map.RenderedFrame
import org.maplibre.nativeffi.runtime.RuntimeEvent
import org.maplibre.nativeffi.runtime.RuntimeEventType
import org.maplibre.nativeffi.runtime.RuntimeHandle

/** Marks snapshotter API whose style caching may still change. */
@RequiresOptIn(level = RequiresOptIn.Level.WARNING)
@Retention(AnnotationRetention.BINARY)
public annotation class ExperimentalMapSnapshotterCacheIdentity

/** One off-screen picture: its size, density, layout direction and camera. */
public data class MapSnapshotRequest(
    val size: DpSize,
    val density: Density,
    val layoutDirection: LayoutDirection = LayoutDirection.Ltr,
    val cameraPosition: CameraPosition = CameraPosition(),
)

/**
 * Thrown by the native adapter below when a style fails to load, when nothing is prepared yet, or
 * when its runtime refuses work.
 */
public class MapSnapshotException(message: String, cause: Throwable? = null) : Exception(message, cause)

/** The style that a capture renders into, and the viewport it is evaluated for. */
internal class SnapshotPreparation(val binding: StyleBinding, val viewport: MapExtent)

/** What is left of the engine after a capture was cancelled. */
internal enum class SnapshotterEngineDisposition { Reusable, Discarded }

/**
 * The frame's pixels are read as packed ARGB colors, row by row, so they must hold at least width
 * times height values.
 */
internal fun RenderedFrame.toImageBitmap(): ImageBitmap =
    Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888).asImageBitmap()

/** Composes style content once, outside any map, into the snapshot it declares. */
internal class StyleEvaluator(private val runtime: MapRuntime) {
    // Builds a throwaway Composition whose applier is rooted at a StyleNode, runs setContent once,
    // and returns what the node published during that pass.
    fun evaluate(
        content: @Composable () -> Unit,
        binding: StyleBinding,
        viewport: MapExtent,
        density: Density,
        layoutDirection: LayoutDirection,
        ownership: MapSnapshotterImplementation.StyleOwnership,
    ): StyleSnapshot {
        // Throws IllegalStateException before any composition is built when the runtime is closed.
        check(!runtime.isClosed) { "The map runtime is closed" }
        var published: StyleSnapshot? = null
        // The callback keeps only the latest snapshot, so if the node publishes twice during
        // setContent the second one is returned.
        val node = StyleNode(binding, ownership.scope, emptySet(), emptySet()) { published = it }
        val composition = Composition(MapNodeApplier(node), Recomposer(Dispatchers.Unconfined))
        try {
            composition.setContent {
                CompositionLocalProvider(LocalDensity provides density, LocalLayoutDirection provides layoutDirection) {
                    StyleContent(node, content)
                }
            }
        } finally {
            // This runs even when setContent throws, so a failed evaluation leaves neither the
            // node nor the composition open.
            node.close()
            composition.dispose()
        }
        // Content that never published yields an empty snapshot rather than null.
        return published ?: StyleSnapshot()
    }
}

/**
 * Takes pictures of a style off screen: each capture claims the snapshotter's style, has the
 * renderer prepare it for the base style, applies the style content and captures an image.
 */
public class MapSnapshotterImplementation internal constructor(
    internal val runtime: MapRuntime,
    baseStyle: BaseStyle,
    internal val styleContent: @Composable () -> Unit = {},
) : MapStyleOwner, AutoCloseable {
    // Freezes the base style and its revision as they were when the claim was taken, so a later
    // updateBaseStyle doesn't affect a capture already in flight.
    internal class StyleClaim(val baseStyle: BaseStyle, val revision: Long, val ownership: StyleOwnership)

    /** The binding that holds this snapshotter's style, and the revision last declared to it. */
    internal class StyleOwnership(var current: StyleBinding?, val scope: kotlinx.coroutines.CoroutineScope) {
        /**
         * Set by recordStyleOwnership to the revision last applied under this ownership.
         */
        var snapshot: StyleSnapshot? = null
    }

    // Wraps the caller's deferred. Because CompletableDeferred ignores a second completion,
    // resuming after a cancellation has no effect.
    internal class Capture(val request: MapSnapshotRequest, private val result: CompletableDeferred<ImageBitmap>) {
        val isCancelled: Boolean
            get() = result.isCancelled

        fun resume(image: ImageBitmap) {
            result.complete(image)
        }

        fun resumeFailure(error: Throwable) {
            result.completeExceptionally(error)
        }
    }

    /** Keeps the binding that a capture leaves current as the snapshotter's style. */
    internal inner class StyleDepartures {
        /**
         * Called only while the capture still holds the claim and its binding is still current.
         */
        fun reconcileCurrent(binding: StyleBinding) {
            ownership.current = binding
        }
    }

    override val resourceCommands: ResourceCommands = ResourceCommands()
    internal val styleDepartures = StyleDepartures()
    // Kept as a Lazy so that close can tell whether an adapter was ever created and skip closing
    // one that wasn't.
    private val platformDelegate = lazy { runtime.snapshotter?.invoke() ?: unsupportedSnapshots() }
    private val platform: SnapshotterAdapter by platformDelegate
    // Held from claimStyle to completeStyleClaim; a second capture suspends in claimStyle until
    // the first releases it.
    private val claims = Mutex()
    // close launches the adapter's close here, and the unconfined dispatcher starts it on the
    // calling thread.
    private val ownership = StyleOwnership(null, kotlinx.coroutines.CoroutineScope(Dispatchers.Unconfined))
    private var baseStyle = baseStyle
    // Starts at 0 and rises by one for each different style. The native adapter compares it with
    // its loadedRevision to decide whether to reload.
    private var baseStyleRevision = 0L
    // A binding that the renderer loaded but that has not yet had a revision declared to it.
    private var reloaded: StyleBinding? = null
    private var currentClaim: StyleClaim? = null
    @Volatile private var closed = false

    /** The last style failure of a capture, or null. */
    @Volatile public var lastFailure: Throwable? = null
        private set

    /** Captures after this one load [style]; the loaded style is reused while it stays the same. */
    @ExperimentalMapSnapshotterCacheIdentity
    public fun updateBaseStyle(style: BaseStyle) {
        // An equal style keeps the revision, so the loaded style is reused. For example, revision
        // 0 becomes 1 only on the first style that differs.
        if (style != baseStyle) {
            baseStyle = style
            baseStyleRevision++
        }
    }

    /** Captures one picture for [request]. */
    public suspend fun capture(request: MapSnapshotRequest): ImageBitmap {
        // A closed snapshotter fails here before any claim or adapter work.
        requireOpen()
        val result = CompletableDeferred<ImageBitmap>()
        // Every path inside settles result through resume or resumeFailure, so await only hands
        // back the image or rethrows the failure.
        runCaptureOperation(platform, Capture(request, result))
        return result.await()
    }

    override fun requireOpen() {
        if (closed) throw snapshotterClosedCancellation()
    }

    // Both conditions are needed: the binding must be the one this snapshotter owns and must also
    // still report itself current.
    override fun isCurrent(binding: StyleBinding): Boolean = ownership.current === binding && binding.isCurrent

    // Invalidating the binding happens on every call, but the adapter is closed only on the first
    // call and only if it was ever created.
    override fun close() {
        val wasClosed = closed
        closed = true
        ownership.current?.invalidate()
        if (!wasClosed && platformDelegate.isInitialized()) {
            ownership.scope.launch { platform.close() }
        }
    }

    /** Waits for the style; a capture holds it until [completeStyleClaim]. */
    internal suspend fun claimStyle(): StyleClaim {
        // Suspends while another capture holds the style. currentClaim is written only after the
        // lock is won.
        claims.lock()
        return StyleClaim(baseStyle, baseStyleRevision, ownership).also { currentClaim = it }
    }

    internal suspend fun awaitStyleClaim(): StyleClaim {
        requireOpen()
        return claimStyle()
    }

    // Unlike awaitStyleClaim, this does not check whether the snapshotter is closed.
    internal suspend fun claimCurrentStyle(): StyleClaim =
        claimStyle()

    // Clears currentClaim only when it is still this claim, then always unlocks. Each claim must
    // therefore be completed exactly once.
    internal fun completeStyleClaim(claim: StyleClaim) {
        if (currentClaim === claim) currentClaim = null
        claims.unlock()
    }

    /** A binding that the renderer loaded anew holds none of the declared revision yet. */
    internal fun markReloaded(binding: StyleBinding) {
        // A binding identical to the owned one is not marked, because that style was not replaced.
        if (ownership.current !== binding) reloaded = binding
    }

    // When the binding changed, a fresh ownership shares the scope, so the stored ownership's
    // current binding isn't moved during evaluation.
    internal fun styleEvaluationOwnership(binding: StyleBinding, ownership: StyleOwnership): StyleOwnership =
        if (ownership.current === binding) ownership else StyleOwnership(binding, ownership.scope)

    // Once a binding is given a revision, it is no longer marked as freshly reloaded.
    internal fun declareRevision(binding: StyleBinding, revision: StyleSnapshot) {
        binding.requireCurrent()
        if (reloaded === binding) reloaded = null
    }

    internal fun recordStyleOwnership(claim: StyleClaim, snapshot: StyleSnapshot) {
        claim.ownership.snapshot = snapshot
    }

    /** Runs [mutate] and reports whether [binding]'s sources still stand, so they are committed. */
    internal suspend fun commitSourcesAfterCommand(binding: StyleBinding, mutate: () -> Unit): Boolean {
        // The mutation runs first and the binding's state is read afterwards, so an invalidation
        // during mutate yields false.
        mutate()
        return binding.isCurrent
    }

    internal suspend fun commitResourceCommand(
        binding: StyleBinding,
        mutate: () -> Unit,
    ): Boolean = commitSourcesAfterCommand(
        binding = binding,
        mutate = mutate,
    )

    /** The evaluated revision goes to [departing]; the binding that held the style before ends. */
    internal suspend fun commitStyleDeparture(departing: StyleBinding, previous: StyleBinding?, evaluation: StyleSnapshot) {
        // The previous binding ends only when it is a different object, so a style that was reused
        // stays valid.
        if (previous != null && previous !== departing) previous.invalidate()
        // A departure outside a held claim, or an apply that finds the binding gone, ends the
        // capture as a cancellation.
        val claim = currentClaim ?: throw snapshotterClosedCancellation()
        if (!declareAndApplyRevision(departing, evaluation, claim, platform)) throw snapshotterClosedCancellation()
    }

    internal suspend fun declareAndApplyRevision(
        currentBinding: StyleBinding,
        revision: StyleSnapshot,
        currentClaim: StyleClaim,
        platform: SnapshotterAdapter,
    ): Boolean {
        // The order is declare (which requires a current binding), record on the claim, apply to
        // the adapter, then check that the binding survived.
        declareRevision(
            binding = currentBinding,
            revision = revision,
        )
        recordStyleOwnership(
            claim = currentClaim,
            snapshot = revision,
        )
        // On the native adapter this reconciles the snapshot onto the binding that prepare made.
        platform.apply(revision)
        // Commit sources with a no-op mutation once the revision is applied.
        return commitSourcesAfterCommand(
            binding = currentBinding,
            mutate = {},
        )
    }

    /** Applies [snapshot] for [capture]; false when the capture or the binding went meanwhile. */
    internal suspend fun publishStyle(capture: Capture, claim: StyleClaim, binding: StyleBinding, snapshot: StyleSnapshot): Boolean =
        !capture.isCancelled && declareAndApplyRevision(binding, snapshot, claim, platform)

    // When the capture was cancelled or the binding was lost, the binding is invalidated so it is
    // not reused.
    internal suspend fun publishCaptureStyle(
        capture: Capture,
        claim: StyleClaim,
        binding: StyleBinding,
        snapshot: StyleSnapshot,
    ) {
        if (!publishStyle(capture, claim, binding, snapshot)) {
            binding.invalidate()
        }
    }

    // Keeps only the newest failure and logs it only when the runtime has a logger.
    internal fun publishStyleFailure(claim: StyleClaim, error: Throwable) {
        lastFailure = error
        runtime.logger?.w(error) { "The snapshot style failed for revision ${claim.revision}" }
    }

    private suspend fun runCaptureOperation(
        platform: SnapshotterAdapter,
        capture: Capture,
    ) {
        val request = capture.request
        try {
            // Validation happens before any claim, so a bad request never waits on the mutex.
            platform.validate(request)
        } catch (error: Throwable) {
            capture.resumeFailure(error.toSnapshotRequestFailure())
            return
        }
        // These sit outside the try so that catch and finally can see how far the capture got.
        var currentClaim: StyleClaim? = null
        var currentBinding: StyleBinding? = null
        val result: Result<ImageBitmap> = try {
            val claim = resourceCommands.withCommit { awaitStyleClaim() }
            currentClaim = claim
            // The claim's frozen style and revision are used rather than the fields, so a
            // concurrent updateBaseStyle waits for the next capture.
            val preparation = platform.prepare(
                baseStyle = claim.baseStyle,
                baseStyleRevision = claim.revision,
                request = request,
            )
            val binding = preparation.binding
            currentBinding = binding
            // Marks the binding before evaluation when prepare returned one the snapshotter does
            // not yet own.
            markReloaded(binding)
            val evaluationOwnership = styleEvaluationOwnership(binding, claim.ownership)
            // Composes with the request's density and direction against the prepared viewport.
            val published = runtime.styleEvaluator.evaluate(
                content = styleContent,
                binding = binding,
                viewport = preparation.viewport,
                density = request.density,
                layoutDirection = request.layoutDirection,
                ownership = evaluationOwnership,
            )
            // Applies the evaluated revision and ends any earlier binding. A lost claim or binding
            // throws a cancellation here.
            resourceCommands.withCommit {
                commitStyleDeparture(
                    departing = binding,
                    previous = claim.ownership.current,
                    evaluation = published,
                )
            }
            // Moves the camera and renders one frame on the adapter.
            val image = platform.capture(request)
            // The binding must still be current when the captured image is committed.
            resourceCommands.withCommit {
                // A binding lost or a caller that cancelled during rendering discards the image.
                if (!binding.isCurrent || capture.isCancelled) {
                    throw snapshotterClosedCancellation()
                }
                // Only now does the rendered binding become the owned style for later captures.
                styleDepartures.reconcileCurrent(binding)
            }
            Result.success(image)
        } catch (error: Throwable) {
            // A cancellation invalidates the prepared binding. Any other error is kept in
            // lastFailure and logged, but only when a claim was taken.
            if (error is CancellationException) {
                currentBinding?.invalidate()
            } else {
                currentClaim?.let { publishStyleFailure(it, error) }
            }
            Result.failure(error)
        } finally {
            // The style claim is released whether the capture succeeded or failed.
            currentClaim?.let { completeStyleClaim(it) }
        }
        // Failures reach the caller after toSnapshotFailure converts them.
        result.fold(
            onSuccess = { capture.resume(it) },
            onFailure = { capture.resumeFailure(it.toSnapshotFailure()) },
        )
    }
}

/** A snapshotter over the native runtime: one off-screen map, kept between captures. */
internal fun createNativeSnapshotterAdapter(runtime: MlnFfiRuntime): SnapshotterAdapter = NativeSnapshotterAdapter(runtime)

/**
 * Owns one native map handle. Calls to it are posted to the runtime thread and serialized by lock.
 */
private class NativeSnapshotterAdapter(private val runtime: MlnFfiRuntime) : SnapshotterAdapter {
    private val lock = MlnFfiLock()
    private val reconciler = StyleReconciler()
    // Null until the first prepare. Listener events are matched against it by identity.
    @Volatile private var map: MapHandle? = null
    private var binding: MlnFfiStyleBinding? = null
    // Set to -1 so that the first prepare always loads, since snapshotter revisions start at 0.
    private var loadedRevision = -1L
    // Replaced before each style load and completed by the listener: null on success, an error
    // text on failure.
    @Volatile private var styleLoad: CompletableDeferred<String?>? = null

    // Ignores events of other maps. A second load event has no effect, because the deferred is
    // already complete.
    private val listener: (RuntimeHandle, RuntimeEvent) -> Unit = { _, event ->
        if (event.map != null && event.map === map) {
            when (event.type) {
                RuntimeEventType.MAP_STYLE_LOADED -> styleLoad?.complete(null)
                RuntimeEventType.MAP_LOADING_FAILED -> styleLoad?.complete(event.message.ifBlank { "unknown error" })
                else -> Unit
            }
        }
    }

    init {
        // Registered for the adapter's whole life and removed in close.
        runtime.addEventListener(listener)
    }

    override suspend fun prepare(baseStyle: BaseStyle, baseStyleRevision: Long, request: MapSnapshotRequest): SnapshotPreparation {
        val extent = request.extent()
        // Creates the map on the runtime thread at the first prepare; later prepares resize it
        // when the size changed.
        val handle = onRuntime { it.createMapIfMissing(extent) }
        // For example, a loadedRevision of 0 with claim revision 1 reloads, and so does an
        // invalidated binding, even at the same revision.
        if (baseStyleRevision != loadedRevision || binding?.isCurrent != true) {
            // The deferred is published before the style call, so a load event that fires right
            // away is not missed.
            val loaded = CompletableDeferred<String?>().also { styleLoad = it }
            onRuntime {
                lock.withLock {
                    when (baseStyle) {
                        is BaseStyle.Json -> handle.setStyleJson(baseStyle.json)
                        is BaseStyle.Uri -> handle.setStyleUrl(baseStyle.uri)
                    }
                }
            }
            // On failure the old binding and loadedRevision stay as they were, so the next prepare
            // tries again.
            loaded.await()?.let { throw MapSnapshotException("The snapshot style failed to load: $it") }
            // The old binding ends before a new one replaces it.
            binding?.invalidate()
            // Writes made through the new binding are posted to the runtime thread against this
            // handle.
            binding = MlnFfiStyleBinding(handle, lock, { write -> runtime.post { write(handle) } }, runtime.options.logger)
            loadedRevision = baseStyleRevision
        }
        // Non-null here: either it was just created, or the check above found it current.
        return SnapshotPreparation(binding!!, extent)
    }

    override suspend fun apply(revision: StyleSnapshot) {
        // Fails when no prepare has yet produced a binding.
        reconciler.apply(binding ?: throw MapSnapshotException("No style is prepared"), revision)
    }

    override suspend fun capture(request: MapSnapshotRequest): ImageBitmap {
        // Null before the first prepare.
        val handle = map ?: throw MapSnapshotException("No style is prepared")
        val camera = request.cameraPosition
        val frame = onRuntime {
            lock.withLock {
                // Only center, zoom, bearing and pitch go to the engine; the request's padding is
                // not passed.
                handle.jumpTo(CameraOptions(camera.center.latitude, camera.center.longitude, camera.zoom, camera.bearing, camera.pitch))
                handle.renderFrame()
            }
        }
        // The frame is copied into a new Bitmap of the rendered size.
        return frame.toImageBitmap()
    }

    // Cancelling a capture leaves the native map usable for the next one.
    override suspend fun cancelActiveCapture(): SnapshotterEngineDisposition = SnapshotterEngineDisposition.Reusable

    override suspend fun close() {
        // The steps run in this order: end the binding, stop hearing events, then close the map on
        // the runtime thread.
        binding?.invalidate()
        runtime.removeEventListener(listener)
        runtime.post { map?.close() }
    }

    private fun RuntimeHandle.createMapIfMissing(extent: MapExtent): MapHandle {
        // Density is taken only when the map is created. Later requests change only width and
        // height, through resize.
        val current = map ?: createMap(MapOptions(extent.width, extent.height, extent.density.toDouble(), HandledMapEvents)).also { map = it }
        lock.withLock { if (current.width != extent.width || current.height != extent.height) current.resize(extent.width, extent.height) }
        return current
    }

    // Resumes with the block's value or with its exception. A runtime that refuses the post fails
    // at once with MapSnapshotException.
    private suspend fun <T> onRuntime(block: (RuntimeHandle) -> T): T =
        suspendCancellableCoroutine { continuation ->
            if (!runtime.post { continuation.resumeWith(runCatching { block(it) }) }) {
                continuation.resumeWithException(MapSnapshotException("The map runtime is closed"))
            }
        }
}
