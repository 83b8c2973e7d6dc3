/*
 * Snapshot of a room: name, DM flag, members keyed by user ID.
 */
package io.element.android.call.api

import io.element.android.call.api.rtc.id.UserId

data class ElementCallRoomContext(
    val displayName: String?,
    val isDm: Boolean,
    val members: Map<UserId, ElementCallRoomMember>,
)
