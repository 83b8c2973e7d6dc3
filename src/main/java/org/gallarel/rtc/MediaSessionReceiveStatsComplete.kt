/*
 * Retrieves the finished receive-stats future's result as a RustBuffer through the shared
 * RustBuffer complete call, recording any error in the call status.
 */
package org.gallarel.rtc

internal object MediaSessionReceiveStatsComplete :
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
