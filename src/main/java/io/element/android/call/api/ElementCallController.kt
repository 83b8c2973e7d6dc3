package io.element.android.call.api

import io.element.android.call.api.audio.CallAudioDevice
import io.element.android.call.api.rtc.MatrixRtcDetailWindow
import io.element.android.call.api.rtc.MatrixRtcMembershipFormat
import io.element.android.call.api.rtc.MatrixRtcReaction
import io.element.android.call.api.rtc.MatrixRtcReactionKind
import io.element.android.call.api.rtc.MatrixRtcScreenCaptureToken
import io.element.android.call.api.rtc.MatrixRtcStreamKind
import io.element.android.call.api.rtc.MatrixRtcTileId
import io.element.android.call.api.rtc.MatrixRtcVideoCodec
import io.element.android.call.api.rtc.MatrixRtcVideoConstraints
import io.element.android.call.api.rtc.MatrixRtcVideoFrame
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * Runs one call at a time for a session: joins it, follows it into [state], and takes the user's
 * actions on it. Every setter returns at once; its effect shows in [state].
 */
interface ElementCallController {
    /** The running call, or null when there is none. */
    val state: StateFlow<ElementCallSnapshot?>

    val options: ElementCallOptions

    /** The call settings, kept across calls. */
    val preferences: StateFlow<ElementCallPreferences>

    /** The reactions that can be sent. */
    val reactionCatalogue: List<MatrixRtcReactionKind>

    /** The video codecs that the engine can send. */
    val videoCodecs: List<MatrixRtcVideoCodec>

    val isCameraSwitchAvailable: Boolean

    /** The reactions received, each when it is to be shown. */
    val reactions: Flow<MatrixRtcReaction>

    val isInPictureInPicture: StateFlow<Boolean>

    /** Whether leaving the call screen should shrink it into Picture-in-Picture. */
    val shouldEnterPictureInPicture: StateFlow<Boolean>

    /** Where the tile to show in Picture-in-Picture is, in window coordinates. */
    val pictureInPictureSource: StateFlow<ElementCallWindowRect?>

    /** Where the Picture-in-Picture content is laid out before the window shrinks. */
    val pictureInPictureEntry: StateFlow<ElementCallWindowRect?>

    /** Starts the call described by [callData], maximized; a call that already runs is shown instead. */
    fun startCall(callData: ElementCallData)

    /** Leaves the call, or gives up joining it, and closes it. */
    fun hangUp()

    fun setMaximized(maximized: Boolean)
    fun setInPictureInPicture(isInPictureInPicture: Boolean)
    fun setPictureInPictureSource(source: ElementCallWindowRect?)
    fun setPictureInPictureEntry(entry: ElementCallWindowRect?)

    /** The answer to the microphone request: a refusal fails the call. */
    fun setMicrophonePermissionGranted(granted: Boolean)
    fun setCameraPermissionGranted(granted: Boolean)
    fun setMicrophoneMuted(muted: Boolean)
    fun setCameraEnabled(enabled: Boolean)
    fun switchCamera()
    fun setAudioTestToneEnabled(enabled: Boolean)
    fun selectAudioDevice(device: CallAudioDevice)

    /** Shares the screen with the user's consent [token], or stops sharing it when null. */
    fun setScreenShareEnabled(token: MatrixRtcScreenCaptureToken?)
    fun setHandRaised(raised: Boolean)
    fun dismissHandRequestFailure()
    fun sendReaction(kind: MatrixRtcReactionKind)
    fun setShowsReactions(shows: Boolean)
    fun setPlaysReactionSounds(plays: Boolean)
    fun setSoundEffectsVolume(volume: Float)

    /** Plays a sound at the sound effects' volume. */
    fun playSoundEffectsVolumeSample()

    /** Takes effect from the next join, as does [setVideoCodec]. */
    fun setMembershipFormat(format: MatrixRtcMembershipFormat)
    fun setVideoCodec(codec: MatrixRtcVideoCodec)

    /** How many tiles the stage ranks at most; kept for the calls to come. */
    fun setRankingThreshold(tiles: Int)
    fun setComposedTiles(tileIds: Set<MatrixRtcTileId>)
    fun setDetailWindow(window: MatrixRtcDetailWindow)
    fun setVideoConstraints(memberId: String, kind: MatrixRtcStreamKind, constraints: MatrixRtcVideoConstraints)

    /** The frames of a member's video stream, once the call's media is connected. */
    fun videoFrames(memberId: String, kind: MatrixRtcStreamKind): Flow<MatrixRtcVideoFrame>

    /** Tells the call whether the device is online. */
    fun reportConnectivity(isOnline: Boolean)
}
