/*
 * Releases the pointer-returning publish future's native handle after its result has been
 * collected.
 */
package org.gallarel.rtc

internal object MediaSessionPublishFree :
    Function1<
        Long,
        Unit
    > {
    override fun invoke(future: Long) = UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_free_pointer(future)
}
