/*
 * Wraps the native rust_buffer completion call in a lambda that takes a future handle and call
 * status and returns the resulting buffer.
 */
package org.gallarel.rustcomponents.sdk

@Suppress("NOTHING_TO_INLINE")
private inline fun RoomSendDelayedStateEventComplete(): (Long, UniffiRustCallStatus) -> RustBuffer.ByValue {
    return { future, callStatus -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_complete_rust_buffer(future, callStatus) }
}
