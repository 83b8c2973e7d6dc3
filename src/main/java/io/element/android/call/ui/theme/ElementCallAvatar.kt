package io.element.android.call.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import io.element.android.call.api.ElementCallRoomMember
import io.element.android.call.api.rtc.id.UserId

/** The avatar of [userId], named and pictured by [roomMember] when the room knows it. */
@Composable
fun ElementCallAvatar(
    userId: UserId,
    roomMember: ElementCallRoomMember?,
    size: Dp,
) {
    LocalElementCallAvatar.current(ElementCallAvatarData(userId.value, roomMember?.displayName, roomMember?.avatarUrl), size)
}
