/*
 * One member's user ID plus optional display name and avatar URL.
 */
package io.element.android.call.api

import io.element.android.call.api.rtc.id.UserId

data class ElementCallRoomMember(
    val userId: UserId,
    val displayName: String?,
    val avatarUrl: String?,
)
