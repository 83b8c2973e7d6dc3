/*
 * Takes the finished next-event future's result as a RustBuffer, with failure reported through the
 * call status; decoding the buffer is a separate step.
 */
package org.gallarel.rtc

internal object MediaSessionNextEventComplete :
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
