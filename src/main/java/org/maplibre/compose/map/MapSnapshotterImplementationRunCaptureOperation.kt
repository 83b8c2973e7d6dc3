package org.maplibre.compose.map

import androidx.compose.ui.graphics.ImageBitmap
import java.util.concurrent.CancellationException
import org.maplibre.compose.map.MapSnapshotterImplementation.Capture
import org.maplibre.compose.map.MapSnapshotterImplementation.StyleClaim
import org.maplibre.compose.style.StyleBinding

internal suspend fun MapSnapshotterImplementation.runCaptureOperation(
    platform: SnapshotterAdapter,
    capture: Capture,
) {
    val request = capture.request
    // A request that fails validation resumes before any style claim is taken, so there is nothing
    // to release.
    try {
        platform.validate(request)
    } catch (error: Throwable) {
        capture.resumeFailure(error.toSnapshotRequestFailure())
        return
    }
    // Tracked outside the try so the catch and finally blocks know how far the operation got.
    var currentClaim: StyleClaim? = null
    var currentBinding: StyleBinding? = null
    val result: Result<ImageBitmap> = try {
        val claim = resourceCommands.withCommit { awaitStyleClaim() }
        currentClaim = claim
        val preparation = platform.prepare(
            baseStyle = claim.baseStyle,
            revision = claim.revision,
            request = request,
        )
        val binding = preparation.binding
        currentBinding = binding
        markReloaded(binding)
        val evaluationOwnership = styleEvaluationOwnership(binding, claim.ownership)
        val published = runtime.styleEvaluator.evaluate(
            content = styleContent,
            binding = binding,
            viewport = preparation.viewport,
            density = request.density,
            layoutDirection = request.layoutDirection,
            ownership = evaluationOwnership,
        )
        resourceCommands.withCommit {
            commitStyleDeparture(
                departing = binding,
                previous = claim.ownership.current,
                evaluation = published,
            )
        }
        val image = platform.capture(request)
        // The binding must still be current when the captured image is committed.
        resourceCommands.withCommit {
            // Reporting this as a cancellation sends it through the binding invalidation in the
            // catch block.
            if (!binding.isCurrent || capture.isCancelled) {
                throw snapshotterClosedCancellation()
            }
            styleDepartures.reconcileCurrent(binding)
        }
        Result.success(image)
    } catch (error: Throwable) {
        // Cancellation invalidates the binding instead of publishing a style failure; other errors
        // are reported against the claim.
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
    // The capture resumes only after the finally block has released the claim.
    result.fold(
        onSuccess = { capture.resume(it) },
        onFailure = { capture.resumeFailure(it.toSnapshotFailure()) },
    )
}
