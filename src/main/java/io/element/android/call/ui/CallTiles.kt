package io.element.android.call.ui

import io.element.android.call.api.ElementCallConnection
import io.element.android.call.api.ElementCallRoomMember
import io.element.android.call.api.ElementCallSnapshot
import io.element.android.call.api.rtc.MatrixRtcTileId
import io.element.android.call.api.rtc.id.UserId

/**
 * The call's tiles in the roster's order, the own tile among them (first when the roster lacks it),
 * then the callee while the call rings them.
 */
fun ElementCallSnapshot.callTiles(): List<CallTileData> {
    val own = ownTile?.toCallTileData(roomMembers, isLocal = true, isFrontCamera = isFrontCamera)
    val ranked = roster.order.map { ref ->
        if (own != null && ref.id == ownTile?.id) {
            own
        } else {
            ref.toCallTileData(roster.detail[ref.id], roomMembers, isFrontCamera, ref.id.memberId in membersMissingKeys)
        }
    }
    return listOfNotNull(own?.takeUnless { it in ranked }) + ranked + listOfNotNull(ringingCallee(connection, roomMembers))
}

/** The tile of the callee that a calling [connection] rings, or could not ring; null otherwise. */
internal fun ringingCallee(connection: ElementCallConnection, roomMembers: Map<UserId, ElementCallRoomMember>): CallTileData? {
    val (callee, ring) = when (connection) {
        is ElementCallConnection.Calling -> connection.callee to CallRing.CALLING
        is ElementCallConnection.RingNotSent -> connection.callee to CallRing.NOT_SENT
        else -> return null
    }
    if (callee == null) return null
    return CallTileData(
        memberId = callee.value,
        userId = callee,
        roomMember = roomMembers[callee],
        isLocal = false,
        isMuted = false,
        isActiveSpeaker = false,
        hasVideo = false,
        isVideoMirrored = false,
        hasDetail = false,
        ring = ring,
    )
}

fun CallTileData.isRingingCallee(): Boolean = ring != null

/** These tiles, their raised hands dropped unless [shows]. */
internal fun List<CallTileData>.showingHands(shows: Boolean): List<CallTileData> =
    if (shows) this else map { it.copy(handPosition = null) }

/**
 * The tile that Picture-in-Picture shows: the one in the spotlight while it is in the call, else
 * the one a small call would fill the stage with.
 */
fun pictureInPictureCandidate(call: ElementCallSnapshot, spotlightId: MatrixRtcTileId?): CallTileData? {
    val tiles = call.callTiles()
    return tiles.firstOrNull { it.id == spotlightId } ?: SmallCallLayout.pictureInPictureTile(tiles, SmallCallLayout.speaker(tiles, null))
}
