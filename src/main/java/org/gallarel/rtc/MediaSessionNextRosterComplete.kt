/*
 * Takes the finished roster future's RustBuffer result, with failure reported through the call
 * status; FfiTileRoster decoding happens afterwards.
 */
package org.gallarel.rtc

internal object MediaSessionNextRosterComplete :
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
