/*
 * Asks the native void future for progress; when it can proceed, Rust invokes the callback with
 * the continuation value, telling the waiting caller to poll again or complete.
 */
package org.gallarel.rtc

internal object MediaSessionDisconnectPoll :
    Function3<
        Long,
        UniffiRustFutureContinuationCallback,
        Long,
        Unit
    > {
    override fun invoke(
        future: Long,
        callback: UniffiRustFutureContinuationCallback,
        continuation: Long,
    ) = UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_poll_void(
        future,
        callback,
        continuation,
    )
}
