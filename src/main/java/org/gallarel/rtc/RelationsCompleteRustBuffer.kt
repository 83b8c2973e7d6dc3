/*
 * Completes a RustBuffer future natively and returns the raw buffer undecoded, leaving conversion
 * to a separate lift step.
 */
package org.gallarel.rtc

import kotlin.jvm.functions.Function2

internal object RelationsCompleteRustBuffer: Function2<Long, UniffiRustCallStatus, RustBuffer.ByValue> {
    override fun invoke(future: Long, continuation: UniffiRustCallStatus) =
        UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_complete_rust_buffer(future, continuation)
}
