/*
 * Wraps the native rust_buffer poll call in a lambda that passes on the future handle,
 * continuation callback and data Long.
 */
package org.gallarel.rustcomponents.sdk

@Suppress("NOTHING_TO_INLINE")
private inline fun RoomSendStickyDelayedEventPoll(): (Long, UniffiRustFutureContinuationCallback, Long) -> Unit {
    return { future, continuation, data -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_poll_rust_buffer(future, continuation, data) }
}
