/*
 * Frees the local-state future's native handle; it belongs after completion, so no handle outlives
 * its result.
 */
package org.gallarel.rtc

internal object MediaSessionNextLocalStateFree :
    Function1<
        Long,
        Unit
    > {
    override fun invoke(future: Long) = UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_free_rust_buffer(future)
}
