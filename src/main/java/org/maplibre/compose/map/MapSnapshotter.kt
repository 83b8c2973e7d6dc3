/*
 * Derives a snapshot request's pixel extent and normalizes thrown failures, passing cancellations,
 * Errors and argument errors through while wrapping other throwables in MapSnapshotException.
 */
package org.maplibre.compose.map

import java.util.concurrent.CancellationException
import kotlin.math.roundToInt

/** The output extent implied by this request's logical size and screen density. */
public fun MapSnapshotRequest.extent(): MapExtent =
    MapExtent.fromLogical(
        width = size.width.value.wholeLogicalPixels(),
        height = size.height.value.wholeLogicalPixels(),
        density = density.density,
    )

/**
 * Rounds to the nearest whole pixel with a floor of 1, so 0.4 becomes 1 and 2.5 becomes 3.
 */
private fun Float.wholeLogicalPixels(): Int =
    roundToInt().coerceAtLeast(1)

internal fun Throwable.asProviderFailure(): Throwable =
    if (this is CancellationException) {
        // The cause is kept, but the result is no longer a CancellationException, so handlers that
        // treat cancellation specially see an ordinary failure.
        IllegalStateException(message, this)
    } else {
        this
    }

internal fun unsupportedSnapshots(): Nothing =
    throw MapSnapshotException("This map runtime does not render snapshots")

internal fun snapshotterClosedCancellation(): CancellationException =
    CancellationException("The map snapshotter closed during capture")

// An invalid request is an argument error; keep it distinct from renderer capture failures.
internal fun Throwable.toSnapshotRequestFailure(): Throwable =
    this as? IllegalArgumentException ?: toSnapshotFailure()

/**
 * When the message is null, the wrapped text falls back to the class's simple name.
 */
internal fun Throwable.toSnapshotFailure(): Throwable = when (this) {
    is CancellationException,
    is Error,
    is MapSnapshotException,
    -> this
    else -> MapSnapshotException(
        "Snapshot capture failed: ${message ?: this::class.simpleName.orEmpty()}",
        this,
    )
}
