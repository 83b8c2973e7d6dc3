/*
 * Retrieves the finished interruptions future's RustBuffer result via the shared RustBuffer
 * complete call, with errors recorded in the call status argument.
 */
package org.gallarel.rtc

internal object MediaSessionNextInterruptionsComplete :
    Function2<
        Long,
        UniffiRustCallStatus,
        RustBuffer.ByValue
    > {
    override fun invoke(
        future: Long,
        continuation: UniffiRustCallStatus,
    ) = UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_complete_rust_buffer(
        future,
        continuation,
    )
}
