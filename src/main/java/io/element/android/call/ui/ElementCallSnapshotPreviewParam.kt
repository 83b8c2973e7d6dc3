/*
 * Supplies call snapshots for Compose previews. The provider lists seven states, each built by
 * aCallSnapshot, which overrides only the arguments a case names. The cases cover joining,
 * connected, muted, an own-media interruption, a failure from connection loss, no room name and an
 * overlong room name.
 */
package io.element.android.call.ui

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

import io.element.android.call.api.ElementCallConnection
import io.element.android.call.api.ElementCallData
import io.element.android.call.api.ElementCallFailure
import io.element.android.call.api.ElementCallInterruption
import io.element.android.call.api.ElementCallSnapshot
import io.element.android.call.api.rtc.MatrixRtcConnectionLossReason
import io.element.android.call.api.rtc.MatrixRtcParticipant
import io.element.android.call.api.rtc.id.RoomId
import kotlinx.collections.immutable.toImmutableList

open class ElementCallSnapshotPreviewParam : PreviewParameterProvider<ElementCallSnapshot> {
    /**
     * The getter builds a new sequence on every read. Connected cases set connectedAtElapsedMs to
     * 0, while the Joining and Failed cases leave it null.
     */
    override val values: Sequence<ElementCallSnapshot>
        get() = sequenceOf(
            aCallSnapshot(
                connection = ElementCallConnection.Joining,
            ),
            aCallSnapshot(
                connection = ElementCallConnection.Connected,
                connectedAtElapsedMs = 0L,
            ),
            aCallSnapshot(
                connection = ElementCallConnection.Connected,
                isMicrophoneMuted = true,
                connectedAtElapsedMs = 0L,
            ),
            aCallSnapshot(
                connection = ElementCallConnection.Connected,
                connectedAtElapsedMs = 0L,
                interruptions = listOf(ElementCallInterruption.OwnMedia),
            ),
            aCallSnapshot(
                connection = ElementCallConnection.Failed(
                    ElementCallFailure.ConnectionLost(MatrixRtcConnectionLossReason.BUDGET)
                ),
            ),
            aCallSnapshot(
                connection = ElementCallConnection.Connected,
                roomName = null,
                connectedAtElapsedMs = 0L,
            ),
            aCallSnapshot(
                connection = ElementCallConnection.Connected,
                roomName = "A room with a name long enough that it has to be cut short",
                connectedAtElapsedMs = 0L,
            ),
        )
}

/**
 * Builds an [ElementCallSnapshot] for previews, with the roster and own tile derived from [participants]
 * and [speakingIds]; every other field keeps its default.
 */
fun aCallSnapshot(
    connection: ElementCallConnection = ElementCallConnection.Connected,
    roomName: String? = "Paulina",
    isMicrophoneMuted: Boolean = false,
    connectedAtElapsedMs: Long? = null,
    isMaximized: Boolean = false,
    participants: List<MatrixRtcParticipant> = emptyList(),
    speakingIds: Set<String> = emptySet(),
    interruptions: List<ElementCallInterruption> = emptyList(),
): ElementCallSnapshot {
    // Every preview snapshot shares this fixed room id and the two positional true flags.
    val data = ElementCallData(
        RoomId("!aRoom:example.org"),
        true,
        true,
    )

    // The roster and the own tile are both derived from participants, so changing participants
    // changes both. speakingIds reaches only the roster tiles, not the own tile.
    val roster = previewRoster(previewTiles(participants, speakingIds))

    // interruptions is turned into an immutable list before it goes into the snapshot.
    return ElementCallSnapshot(
        callData = data,
        connection = connection,
        roomName = roomName,
        roster = roster,
        ownTile = previewOwnTile(participants),
        isMicrophoneMuted = isMicrophoneMuted,
        connectedAtElapsedMs = connectedAtElapsedMs,
        isMaximized = isMaximized,
        interruptions = interruptions.toImmutableList(),
    )
}
