package io.element.android.call.ui

import io.element.android.call.api.ElementCallRoomMember
import io.element.android.call.api.rtc.MatrixRtcParticipant
import io.element.android.call.api.rtc.personTile

/**
 * Uses the same user id as a default aRemoteParticipant(), so toTile(A_BOB) finds Bob in the
 * roster and shows his name.
 */
internal val A_BOB = ElementCallRoomMember(aRemoteParticipant().userId, "Bob", null, null)

/** Preview helper: project a node [MatrixRtcParticipant] to its [CallTileData] (via its personTile). */
internal fun MatrixRtcParticipant.toTile(roomMember: ElementCallRoomMember? = null): CallTileData =
    personTile(this).toCallTileData(
        roomMembers = roomMember?.let { mapOf(it.userId to it) } ?: emptyMap(),
        isLocal = isLocal,
        isFrontCamera = true,
    )
