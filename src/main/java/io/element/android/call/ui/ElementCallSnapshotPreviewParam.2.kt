package io.element.android.call.ui

import io.element.android.call.api.ElementCallConnection
import io.element.android.call.api.ElementCallData
import io.element.android.call.api.ElementCallInterruption
import io.element.android.call.api.ElementCallSnapshot
import io.element.android.call.api.rtc.MatrixRtcParticipant
import io.element.android.call.api.rtc.id.RoomId
import kotlinx.collections.immutable.toImmutableList

/**
 * Builds an [ElementCallSnapshot] for previews, with the roster and own tile derived from [participants]
 * and [speakingIds]; every other field keeps its default.
 */
fun aCallSnapshot(
    connection: ElementCallConnection = ElementCallConnection.Connected,
    roomName: String = "Paulina",
    isMicrophoneMuted: Boolean = false,
    connectedAtElapsedMs: Long? = null,
    isMaximized: Boolean = false,
    participants: List<MatrixRtcParticipant> = emptyList(),
    speakingIds: Set<String> = emptySet(),
    interruptions: List<ElementCallInterruption> = emptyList(),
): ElementCallSnapshot {
    // Every preview shares this fixed call data, so only the parameters above vary between
    // previews.
    val data = ElementCallData(
        RoomId("!aRoom:example.org"),
        true,
        true,
        null,
    )

    // The roster and the own tile are both derived from the same participants list, so the two
    // stay consistent within one snapshot.
    val roster = previewRoster(previewTiles(participants, speakingIds))

    // Fields not passed here keep their defaults.
    return ElementCallSnapshot(
        data = data,
        connection = connection,
        roomName = roomName,
        callRoster = roster,
        ownTile = previewOwnTile(participants),
        isMicrophoneMuted = isMicrophoneMuted,
        connectedAtElapsedMs = connectedAtElapsedMs,
        isMaximized = isMaximized,
        interruptions = interruptions.toImmutableList(),
    )
}
