package io.element.android.call.ui

import io.element.android.call.api.ElementCallRoomMember
import io.element.android.call.api.rtc.MatrixRtcStreamKind
import io.element.android.call.api.rtc.MatrixRtcTileId
import io.element.android.call.api.rtc.MatrixRtcTileKind
import io.element.android.call.api.rtc.id.UserId

/**
 * Equality and copy() cover only constructor fields. The derived members below are getters
 * recomputed on each read, never stored. A member's camera and screen-share tiles share memberId
 * and differ in streamKind, so they compare unequal and need tileId or id to key apart.
 */
data class CallTileData(
    /** The roster-member id, without the per-stream suffix (see [tileId]). */
    val memberId: String,
    val userId: UserId,
    val roomMember: ElementCallRoomMember?,
    val isLocal: Boolean,
    val isMuted: Boolean,
    val isActiveSpeaker: Boolean,
    val hasVideo: Boolean,
    val isVideoMirrored: Boolean,
    val mediaState: CallTileMediaState = CallTileMediaState.LIVE,
    /**
     * The renderable stream this tile shows. [CAMERA] for the person tile, [SCREEN_SHARE]
     * for that member's share. Drives [tileId], [id] and the tile's fit. Defaults to [CAMERA].
     */
    val streamKind: MatrixRtcStreamKind = MatrixRtcStreamKind.CAMERA,

    /** Whether this tile is the stage's hero (focused speaker) tile. */
    val isHero: Boolean = false,

    /** Whether tapping the tile opens the participant-detail sheet. */
    val hasDetail: Boolean = true,

    /** This member's place in the hand-raise stack, 1-based; `null` when the hand is down. */
    val handPosition: Int? = null,

    /** The ring state shown on the caller's tile while a ring is active; `null` otherwise. */
    val ring: CallRing? = null,
) {
    /** Whether the member's hand is raised. */
    val isHandRaised: Boolean get() = handPosition != null

    /** True when the tile's media is not live. */
    val isMediaInterrupted: Boolean get() = mediaState != CallTileMediaState.LIVE

    /** Stable per-tile identity: the bare member id for the camera stream,
     *  `memberId#<streamKind>` for any other stream, so two tiles of one member can key. */
    val tileId: String
        get() = if (streamKind == MatrixRtcStreamKind.CAMERA) memberId else "$memberId#$streamKind"

    /** Display name resolved from [roomMember], falling back to [userId]. */
    val displayName: String
        get() = callDisplayName(roomMember, userId)

    /** Whether this tile is a screen-share stream. */
    val isScreenShare: Boolean
        get() = streamKind == MatrixRtcStreamKind.SCREEN_SHARE

    /**
     * Maps to only two kinds: SCREEN_SHARE gives SCREEN_SHARE, and every other streamKind gives
     * PERSON. Both tiles of one member carry the same memberId, so the kind alone tells them
     * apart.
     */
    val id: MatrixRtcTileId
        get() = MatrixRtcTileId(
            memberId,
            if (isScreenShare) MatrixRtcTileKind.SCREEN_SHARE else MatrixRtcTileKind.PERSON,
        )
}
