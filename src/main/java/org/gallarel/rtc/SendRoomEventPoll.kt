/*
 * Asks the native buffer future to make progress; it later invokes the callback with the
 * continuation value.
 */
package org.gallarel.rtc

internal object SendRoomEventPoll : (Long, UniffiRustFutureContinuationCallback, Long) -> Unit {
    override fun invoke(future: Long, callback: UniffiRustFutureContinuationCallback, continuation: Long) {
        UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_poll_rust_buffer(future,callback,continuation)
    }
}
