/*
 * Fetches the finished native future's buffer result, reporting any error through the passed call
 * status.
 */
package org.gallarel.rtc

internal object RtcTransportsComplete : (Long, UniffiRustCallStatus) -> RustBuffer.ByValue {
    override fun invoke(future: Long, continuation: UniffiRustCallStatus) = UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_complete_rust_buffer(future,continuation)
}
