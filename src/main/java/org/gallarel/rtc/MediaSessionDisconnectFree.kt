/*
 * Releases the native handle of a void future; it should run once, after the result has been
 * collected or the future abandoned.
 */
package org.gallarel.rtc

internal object MediaSessionDisconnectFree :
    Function1<
        Long,
        Unit
    > {
    override fun invoke(future: Long) = UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_free_void(future)
}
