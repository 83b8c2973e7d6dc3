/*
 * Returns a lambda that turns a raw Long into a RoomMembersIterator through
 * FfiConverterTypeRoomMembersIterator.
 */
package org.gallarel.rustcomponents.sdk

@Suppress("NOTHING_TO_INLINE")
private inline fun RoomMembersFetchingGlobalProfilesLift(): (Long) -> RoomMembersIterator {
    return { value -> FfiConverterTypeRoomMembersIterator.lift(value) }
}
