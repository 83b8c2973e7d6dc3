/*
 * Wraps the native u64 completion call in a lambda that takes a future handle and call status and
 * returns a Long.
 */
package org.gallarel.rustcomponents.sdk

@Suppress("NOTHING_TO_INLINE")
private inline fun RoomMembersFetchingGlobalProfilesComplete(): (Long, UniffiRustCallStatus) -> Long {
    return { future, callStatus -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_complete_u64(future, callStatus) }
}
