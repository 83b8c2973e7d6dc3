/*
 * Completes a RustBuffer future through the same native function that the OpenidToken and
 * Relations completers call, returning the raw buffer undecoded.
 */
package org.gallarel.rtc

import kotlin.jvm.functions.Function2

internal object LivekitTokenCompleteRustBuffer: Function2<Long, UniffiRustCallStatus, RustBuffer.ByValue> {
    override fun invoke(future: Long, continuation: UniffiRustCallStatus) =
        UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_complete_rust_buffer(future, continuation)
}
