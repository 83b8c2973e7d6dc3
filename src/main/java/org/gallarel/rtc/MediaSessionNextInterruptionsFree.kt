/*
 * Frees the interruptions future's native handle; it belongs after completion, so the buffer is
 * never left pending.
 */
package org.gallarel.rtc

internal object MediaSessionNextInterruptionsFree :
    Function1<
        Long,
        Unit
    > {
    override fun invoke(future: Long) = UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_free_rust_buffer(future)
}
