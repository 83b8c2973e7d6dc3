/*
 * Wraps the native rust_buffer free call in a lambda that takes a future handle.
 */
package org.gallarel.rustcomponents.sdk

@Suppress("NOTHING_TO_INLINE")
private inline fun RoomSendDelayedEventFree(): (Long) -> Unit {
    return { future -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_free_rust_buffer(future) }
}
