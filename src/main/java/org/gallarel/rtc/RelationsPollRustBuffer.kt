/*
 * Hands the future handle, the continuation callback and the continuation handle, in that order,
 * to the same native RustBuffer poll function that the other RustBuffer pollers use.
 */
package org.gallarel.rtc

import kotlin.jvm.functions.Function3

internal object RelationsPollRustBuffer: Function3<Long, UniffiRustFutureContinuationCallback, Long, Unit> {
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
