/*
 * Forwards the future handle, the continuation callback and the continuation handle, unchanged and
 * in that order, to the native RustBuffer poll function.
 */
package org.gallarel.rtc

import kotlin.jvm.functions.Function3

internal object OpenidTokenPollRustBuffer: Function3<Long, UniffiRustFutureContinuationCallback, Long, Unit> {
    override fun invoke(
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
