/*
 * Asks the native side to advance the RustBuffer future, passing it the continuation callback and
 * the Long continuation handle to report through; the call itself returns nothing.
 */
package org.gallarel.rtc

import kotlin.jvm.functions.Function3

internal object SendToDeviceMessagePoll : Function3<Long, UniffiRustFutureContinuationCallback, Long, Unit> {
    override operator fun invoke(
            future: Long,
            callback: UniffiRustFutureContinuationCallback,
            continuation: Long,
    ) =
            UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_poll_rust_buffer(
                    future,
                    callback,
                    continuation,
            )
}
