package io.element.android.call.ui

import io.element.android.call.api.rtc.MatrixRtcParticipant
import io.element.android.call.api.rtc.MatrixRtcTile
import io.element.android.call.api.rtc.MatrixRtcTileRef
import io.element.android.call.api.rtc.MatrixRtcTileRoster
import io.element.android.call.api.rtc.personTile

/** The preview's own tile: the local participant's, if any. */
internal fun previewOwnTile(participants: List<MatrixRtcParticipant>): MatrixRtcTile? =
    participants.firstOrNull { it.isLocal }?.personTile()

/** The preview's remote tiles, in order, speaking when in [activeSpeakerIds]. */
internal fun previewTiles(participants: List<MatrixRtcParticipant>, activeSpeakerIds: Set<String> = emptySet()): List<MatrixRtcTile> =
    participants.filterNot { it.isLocal }.map { it.personTile().copy(isSpeaking = it.memberId in activeSpeakerIds) }

/** A roster ranking [tiles] in their order. */
internal fun previewRoster(tiles: List<MatrixRtcTile>): MatrixRtcTileRoster =
    MatrixRtcTileRoster(tiles.map { MatrixRtcTileRef(it.id, it.userId, it.isHero) }, tiles.associateBy { it.id })

/** These tiles with their place in the hand queue: by the time the hand went up, ties in list order. */
internal fun List<MatrixRtcTile>.withHandQueue(): List<MatrixRtcTile> {
    val queue = filter { it.handRaisedAtMs != null }.sortedBy { it.handRaisedAtMs }.map { it.id }
    return map { tile -> tile.copy(handRaisedPosition = (queue.indexOf(tile.id) + 1).takeIf { it > 0 }) }
}

internal fun fakeElementCallState(): ElementCallScreenState = anElementCallScreenState()
