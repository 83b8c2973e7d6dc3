/*
 * Polls the publish future via the pointer-specific poll entry point, forwarding the callback and
 * continuation value so Rust can report when completion is possible.
 */
package org.gallarel.rtc

internal object MediaSessionPublishPoll :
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
    ) = UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_poll_pointer(
        future,
        callback,
        continuation,
    )
}
