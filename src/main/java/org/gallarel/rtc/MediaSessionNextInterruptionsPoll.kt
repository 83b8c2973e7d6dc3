/*
 * Polls the interruptions future using the RustBuffer poll entry point, passing the callback and
 * continuation value through untouched so Rust can signal readiness.
 */
package org.gallarel.rtc

internal object MediaSessionNextInterruptionsPoll :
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
