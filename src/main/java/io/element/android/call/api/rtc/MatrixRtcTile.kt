/*
 * Defines the tile data the call layout draws and builds a participant's person tile by turning
 * its stream mute states into video and microphone flags, with the hero, speaking and raised-hand
 * fields starting at false or null.
 */
package io.element.android.call.api.rtc

import io.element.android.call.api.rtc.id.UserId

/**
 * Tile model used by the call layout.
 */
public data class MatrixRtcTile(
    val id: MatrixRtcTileId,
    val userId: UserId,
    val deviceId: String?,
    val isHero: Boolean,
    val hasVideo: Boolean,
    val isMicrophoneMuted: Boolean,
    val isSpeaking: Boolean,
    val handRaisedAtMs: Long?,
    val handRaisedPosition: Int?,
    val connection: MatrixRtcConnectionState,
    val unableToDecrypt: MatrixRtcUnableToDecrypt?,
)

/**
 * Builds the person tile of this participant from its stream states.
 */
public fun MatrixRtcParticipant.personTile(): MatrixRtcTile {
    val id = MatrixRtcTileId(memberId = memberId, kind = MatrixRtcTileKind.PERSON)
    /**
     * Only an unmuted camera stream gives video; having no camera stream, or only muted ones,
     * gives false.
     */
    val hasVideo = streams.any { it.kind == MatrixRtcStreamKind.CAMERA && !it.isMuted }
    /**
     * An empty stream list counts as muted; any one unmuted microphone stream makes this false.
     */
    val isMicrophoneMuted = streams.none { it.kind == MatrixRtcStreamKind.MICROPHONE && !it.isMuted }
    return MatrixRtcTile(
        id = id,
        userId = userId,
        deviceId = deviceId,
        isHero = false,
        hasVideo = hasVideo,
        isMicrophoneMuted = isMicrophoneMuted,
        isSpeaking = false,
        handRaisedAtMs = null,
        handRaisedPosition = null,
        connection = connection,
        unableToDecrypt = unableToDecrypt,
    )
}
