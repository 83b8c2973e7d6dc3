package io.element.android.call.api

import io.element.android.call.api.audio.CallAudioDevice
import io.element.android.call.api.rtc.MatrixRtcAudioLevel
import io.element.android.call.api.rtc.MatrixRtcFrameEncryptionState
import io.element.android.call.api.rtc.MatrixRtcReceiveStats
import io.element.android.call.api.rtc.MatrixRtcStreamRef
import io.element.android.call.api.rtc.MatrixRtcTile
import io.element.android.call.api.rtc.MatrixRtcTileRoster
import io.element.android.call.api.rtc.id.UserId
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.ImmutableMap
import kotlinx.collections.immutable.ImmutableSet
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.persistentMapOf
import kotlinx.collections.immutable.persistentSetOf

/**
 * The state of the running call, as [ElementCallController.state] gives it: one immutable value
 * per change.
 */
data class ElementCallSnapshot(
    val callData: ElementCallData,
    val connection: ElementCallConnection = ElementCallConnection.RequestingPermission,
    /** Whether the call screen is shown, rather than the minimized bar. */
    val isMaximized: Boolean = false,
    val roomName: String? = null,
    val roomMembers: ImmutableMap<UserId, ElementCallRoomMember> = persistentMapOf(),
    /** Whether the room is a direct chat, so that the call is a one-to-one call. */
    val isDm: Boolean = false,
    /** When the call connected, on the platform's monotonic clock. */
    val connectedAtElapsedMs: Long? = null,
    val memberCount: Int = 0,
    val roster: MatrixRtcTileRoster = MatrixRtcTileRoster.EMPTY,
    val ownTile: MatrixRtcTile? = null,
    val audioLevels: ImmutableMap<String, MatrixRtcAudioLevel> = persistentMapOf(),
    val receiveStats: ImmutableMap<MatrixRtcStreamRef, MatrixRtcReceiveStats> = persistentMapOf(),
    /** The frame encryption state of each member, by member id. */
    val frameEncryption: ImmutableMap<String, MatrixRtcFrameEncryptionState> = persistentMapOf(),
    /** The members whose media keys have stayed away for too long. */
    val membersMissingKeys: ImmutableSet<String> = persistentSetOf(),
    val interruptions: ImmutableList<ElementCallInterruption> = persistentListOf(),
    val isMicrophonePermissionGranted: Boolean = false,
    val isCameraPermissionGranted: Boolean = false,
    val isMicrophoneMuted: Boolean = false,
    val isCameraEnabled: Boolean = false,
    val isFrontCamera: Boolean = true,
    val isScreenSharing: Boolean = false,
    val audioTestToneEnabled: Boolean = false,
    val renderingToNative: Boolean = false,
    /** The audio outputs that the call can be routed to. */
    val joinedDevices: ImmutableList<CallAudioDevice> = persistentListOf(),
    val selectedDevice: CallAudioDevice? = null,
    val handRequestFailure: ElementCallHandRequestFailure? = null,
) {
    /** Whether any tile of the call shows video. */
    val hasVideo: Boolean
        get() = roster.ranked.any { it.hasVideo }
}
