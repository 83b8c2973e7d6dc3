/*
 * Opens one member's video frame stream of the given kind, logging a warning and returning null if
 * opening throws.
 */
package io.element.android.call.impl.rtc

import io.element.android.call.api.rtc.MatrixRtcStreamKind
import java.util.concurrent.CancellationException
import org.gallarel.rtc.VideoFrameStream
import timber.log.Timber

internal fun RustMatrixRtcMediaSession.openVideoStream(
    memberId: String,
    kind: MatrixRtcStreamKind,
): VideoFrameStream? {
    val result = try {
        Result.success(mediaSession.videoStream(memberId, kind.map()))
    } catch (e: CancellationException) {
        // Rethrown so cancellation propagates instead of becoming a logged null result.
        throw e
    } catch (e: Exception) {
        Result.failure(e)
    }
    result.onFailure { Timber.w(it, "MatrixRTC: cannot open $kind video stream for $memberId") }
    return result.getOrNull()
}
