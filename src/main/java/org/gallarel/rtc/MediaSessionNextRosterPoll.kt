/*
 * Polls the roster future through the RustBuffer poll entry point; the callback gets the
 * continuation value back whenever the future can make progress.
 */
package org.gallarel.rtc

internal object MediaSessionNextRosterPoll :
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
    ) = UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_poll_rust_buffer(
        future,
        callback,
        continuation,
    )
}
