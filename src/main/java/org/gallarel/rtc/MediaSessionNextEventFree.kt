/*
 * Frees the next-event future's native handle once its RustBuffer result has been taken.
 */
package org.gallarel.rtc

internal object MediaSessionNextEventFree :
    Function1<
        Long,
        Unit
    > {
    override fun invoke(future: Long) = UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_free_rust_buffer(future)
}
