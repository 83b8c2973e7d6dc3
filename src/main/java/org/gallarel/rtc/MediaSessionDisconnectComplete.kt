/*
 * Collects the finished disconnect future's void result through the native void-complete call,
 * with any Rust-side error written into the passed call status.
 */
package org.gallarel.rtc

internal object MediaSessionDisconnectComplete :
    Function2<
        Long,
        UniffiRustCallStatus,
        Unit
    > {
    override fun invoke(
        future: Long,
        continuation: UniffiRustCallStatus,
    ) = UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_complete_void(
        future,
        continuation,
    )
}
