/*
 * Builds sample participants and a sample roster member for call tile previews, and turns a
 * participant into tile data through its personTile and the tile mapper. Every fixture is
 * connected by default with no decryption problem. The roster passed to the mapper holds at most
 * one member, or none.
 */
package io.element.android.call.ui

import io.element.android.call.api.ElementCallRoomMember
import io.element.android.call.api.rtc.MatrixRtcConnectionState
import io.element.android.call.api.rtc.MatrixRtcParticipant
import io.element.android.call.api.rtc.MatrixRtcStreamKind
import io.element.android.call.api.rtc.MatrixRtcStreamState
import io.element.android.call.api.rtc.id.UserId
import io.element.android.call.api.rtc.personTile
import kotlinx.collections.immutable.persistentListOf

// Member ids shared by the preview fixtures.
internal const val A_LOCAL_MEMBER_ID = "6ffd927ac275815176463d6fee57ed62"
internal const val A_REMOTE_MEMBER_ID = "2921a8e353fbc938be76f5b2f4946178"

/**
 * Reuses the remote fixture's user id, so the roster lookup in toTile finds this member for remote
 * tiles.
 */
internal val A_BOB = ElementCallRoomMember(aRemoteParticipant().userId, "Bob", null)

/** Preview helper: project a node [MatrixRtcParticipant] to its [CallTileData] (via its personTile). */
internal fun MatrixRtcParticipant.toTile(roomMember: ElementCallRoomMember? = null): CallTileData =
    personTile().toCallTileData(
        roomMembers = roomMember?.let { mapOf(it.userId to it) } ?: emptyMap(),
        isLocal = isLocal,
        isFrontCamera = true,
    )

/**
 * Has only a microphone stream, and isMuted sets that stream's mute flag.
 */
internal fun aLocalParticipant(isMuted: Boolean = false): MatrixRtcParticipant = MatrixRtcParticipant(
    memberId = A_LOCAL_MEMBER_ID,
    userId = UserId("@alice:example.org"),
    deviceId = "ALICEDEVICE",
    isLocal = true,
    connection = MatrixRtcConnectionState.CONNECTED,
    unableToDecrypt = null,
    streams = listOf(MatrixRtcStreamState(MatrixRtcStreamKind.MICROPHONE, isMuted)),
)

/**
 * The connection parameter lets previews such as the reconnecting case override the default
 * connected state.
 */
internal fun aRemoteParticipant(
    connection: MatrixRtcConnectionState = MatrixRtcConnectionState.CONNECTED,
    isMuted: Boolean = false,
): MatrixRtcParticipant = MatrixRtcParticipant(
    memberId = A_REMOTE_MEMBER_ID,
    userId = UserId("@bob:example.org"),
    deviceId = "BOBDEVICE",
    isLocal = false,
    connection = connection,
    unableToDecrypt = null,
    streams = persistentListOf(MatrixRtcStreamState(MatrixRtcStreamKind.MICROPHONE, isMuted)),
)

/**
 * Keeps the remote member and user ids, so A_BOB still names this tile, and adds an unmuted camera
 * stream beside the microphone.
 */
internal fun aRemoteCameraParticipant(): MatrixRtcParticipant = aRemoteParticipant().copy(
    streams = persistentListOf(
        MatrixRtcStreamState(MatrixRtcStreamKind.MICROPHONE, false),
        MatrixRtcStreamState(MatrixRtcStreamKind.CAMERA, false),
    ),
)
