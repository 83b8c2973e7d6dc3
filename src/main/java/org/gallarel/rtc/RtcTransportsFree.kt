/*
 * Releases the native buffer future identified by the given handle.
 */
package org.gallarel.rtc

internal object RtcTransportsFree : (Long) -> Unit {
    override fun invoke(future: Long) {
        UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_free_rust_buffer(future)
    }
}
