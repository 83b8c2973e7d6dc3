/*
 * Polls a void future with arguments passed through unchanged, the same way the CancelDelayedEvent
 * and RestartDelayedEvent pollers do.
 */
package org.gallarel.rtc

import kotlin.jvm.functions.Function3

internal object RedactEventPollVoid: Function3<Long, UniffiRustFutureContinuationCallback, Long, Unit> {
    override fun invoke(
            future: Long,
            callback: UniffiRustFutureContinuationCallback,
            continuation: Long,
        ) =
        UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_poll_void(
            future,
            callback,
            continuation,
        )
}
