package io.element.android.call.impl.rtc

import java.util.concurrent.CancellationException
import org.gallarel.rtc.FfiCallEvent

/** Reads the next FFI event while preserving coroutine cancellation instead of folding it into a Result failure. */
internal suspend fun RustMatrixRtcMediaSession.nextEventResult(): Result<FfiCallEvent> = try {
    // Cancellation is rethrown so it stops the caller instead of becoming a failure.
    Result.success(mediaSession.nextEvent())
} catch (e: CancellationException) {
    throw e
} catch (e: Exception) {
    Result.failure(e)
}
