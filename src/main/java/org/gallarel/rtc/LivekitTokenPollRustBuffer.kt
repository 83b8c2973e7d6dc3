/*
 * Polls a RustBuffer future with the same native call and argument order as the OpenidToken and
 * Relations pollers; only the lift step differs between them.
 */
package org.gallarel.rtc

import kotlin.jvm.functions.Function3

internal object LivekitTokenPollRustBuffer: Function3<Long, UniffiRustFutureContinuationCallback, Long, Unit> {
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
