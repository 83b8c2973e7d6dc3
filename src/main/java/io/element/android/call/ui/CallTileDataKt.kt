package io.element.android.call.ui

import io.element.android.call.api.ElementCallRoomMember
import io.element.android.call.api.rtc.MatrixRtcTile
import io.element.android.call.api.rtc.MatrixRtcTileKind
import io.element.android.call.api.rtc.MatrixRtcTileRef
import io.element.android.call.api.rtc.id.UserId

/**
 * Maps a [MatrixRtcTile] (plus the room-roster member and missing-keys flag)
 * to the UI-agnostic [CallTileData] the central [CallTile] renders.
 *
 * @param roomMembers roster indexed by user id; a missing entry leaves the tile without a member.
 * @param isLocal whether this is the local (own) tile.
 * @param isFrontCamera whether the local video should be mirrored.
 * @param isMissingKeys whether a `MISSING_KEY`/`BAD_KEY` session still lacks keys; disambiguates
 *   `KEYS_MISSING`/`KEY_INVALID` from `UNDECRYPTABLE`.
 */
internal fun MatrixRtcTile.toCallTileData(
    roomMembers: Map<UserId, ElementCallRoomMember>,
    isLocal: Boolean,
    isFrontCamera: Boolean,
    isMissingKeys: Boolean = false,
): CallTileData {
    // Drives every screen-share override below, so suppression keys off the tile id's kind rather
    // than the media flags.
    val isScreenShare = id.kind == MatrixRtcTileKind.SCREEN_SHARE
    // The media state is derived the same way for camera and screen-share tiles. A hand position
    // only survives when handRaisedAtMs is set, so a stale position without a timestamp shows no
    // hand. The ref overload replaces this tile's isHero with the ref's own.
    return CallTileData(
        memberId = id.memberId,
        userId = userId,
        roomMember = roomMembers[userId],
        isLocal = isLocal,
        // Screen shares never carry voice state or the raise-hand indicator.
        isMuted = if (isScreenShare) false else isMicrophoneMuted,
        isActiveSpeaker = if (isScreenShare) false else isSpeaking,
        hasVideo = hasVideo,
        // Only honoured for the local, non-screen-share tile.
        isVideoMirrored = isLocal && !isScreenShare && isFrontCamera,
        mediaState = CallTileMediaState.of(connection, unableToDecrypt, isMissingKeys),
        streamKind = id.kind.videoStreamKind,
        isHero = isHero,
        hasDetail = true,
        handPosition = if (isScreenShare || handRaisedAtMs == null) null else handRaisedPosition,
    )
}

/**
 * Maps a grid-tile ref to the UI-agnostic [CallTileData], combining the ref's hero flag with the
 * optional full [detail]. When the detail isn't available, synthesise a minimal tile from the
 * ref — header only, no media and no name. A fetched [detail] is always mapped as a remote tile.
 */
internal fun MatrixRtcTileRef.toCallTileData(
    detail: MatrixRtcTile?,
    roomMembers: Map<UserId, ElementCallRoomMember>,
    isFrontCamera: Boolean,
    isMissingKeys: Boolean = false,
): CallTileData = detail
    ?.toCallTileData(roomMembers, isLocal = false, isFrontCamera = isFrontCamera, isMissingKeys = isMissingKeys)
    ?.copy(isHero = isHero)
    ?: CallTileData(
        memberId = id.memberId,
        userId = userId,
        roomMember = roomMembers[userId],
        isLocal = false,
        isMuted = false,
        isActiveSpeaker = false,
        hasVideo = false,
        isVideoMirrored = false,
        // The stream kind this placeholder tile stands for.
        streamKind = id.kind.videoStreamKind,
        isHero = isHero,
        hasDetail = false,
    )

/**
 * The label a call tile shows for a participant: the room-roster display name when present and
 * non-blank, otherwise the raw matrix user id.
 */
internal fun callDisplayName(
    roomMember: ElementCallRoomMember?,
    userId: UserId,
): String = roomMember?.displayName?.takeIf { it.isNotBlank() } ?: userId.value
