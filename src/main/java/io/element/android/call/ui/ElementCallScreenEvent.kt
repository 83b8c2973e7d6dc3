/*
 * Defines the closed set of actions the call screen can receive, each as an immutable value.
 * Actions that need no input are singleton data objects, and those that need input carry it as
 * data class properties, so two events with equal payloads compare equal.
 */
package io.element.android.call.ui

import io.element.android.call.api.ElementCallWindowRect
import io.element.android.call.api.audio.CallAudioDevice
import io.element.android.call.api.rtc.MatrixRtcDetailWindow
import io.element.android.call.api.rtc.MatrixRtcMembershipFormat
import io.element.android.call.api.rtc.MatrixRtcReactionKind
import io.element.android.call.api.rtc.MatrixRtcStreamKind
import io.element.android.call.api.rtc.MatrixRtcTileId
import io.element.android.call.api.rtc.MatrixRtcVideoCodec
import io.element.android.call.api.rtc.MatrixRtcVideoConstraints

/**
 * Because the interface is sealed, a `when` over it can be exhaustive without an else branch, and
 * adding a subtype makes every such exhaustive `when` fail to compile until it handles the new
 * case.
 */
sealed interface ElementCallScreenEvent {
    data class Present(val sheet: ElementCallSheet) : ElementCallScreenEvent
    data object DismissSheet : ElementCallScreenEvent
    data class ShowSettingsSheet(val sheet: ElementCallSettingsSheet) : ElementCallScreenEvent
    data object DismissSettingsSheet : ElementCallScreenEvent
    /**
     * The member id and the stream kind travel together, so one event names a single stream of a
     * single member rather than every stream of that member.
     */
    data class SetVideoConstraints(
        val memberId: String,
        val kind: MatrixRtcStreamKind,
        val constraints: MatrixRtcVideoConstraints,
    ) : ElementCallScreenEvent
    /**
     * The tile id here is a plain String, unlike the typed MatrixRtcTileId used by
     * SetComposedTiles.
     */
    data class ShowHero(val tileId: String) : ElementCallScreenEvent
    data class ToggleFullscreen(val tileId: String) : ElementCallScreenEvent
    data object ExitFullscreen : ElementCallScreenEvent
    data object ToggleMicrophoneMuted : ElementCallScreenEvent
    data object PlaySoundEffectsVolumeSample : ElementCallScreenEvent
    /**
     * The Float is not range-checked by this type, so any bounds must be enforced wherever the
     * event is handled.
     */
    data class SetSoundEffectsVolume(val volume: Float) : ElementCallScreenEvent
    data class SetPlaysReactionSounds(val plays: Boolean) : ElementCallScreenEvent
    data class SetShowsReactions(val shows: Boolean) : ElementCallScreenEvent
    data object ToggleAudioTestTone : ElementCallScreenEvent
    data object ToggleCamera : ElementCallScreenEvent
    data class SetVideoCodec(val codec: MatrixRtcVideoCodec) : ElementCallScreenEvent
    data object SwitchCamera : ElementCallScreenEvent
    data object ToggleRaisedHand : ElementCallScreenEvent
    data object DismissHandRequestFailure : ElementCallScreenEvent
    data object UseRoomStateAndClose : ElementCallScreenEvent
    data class SendReaction(val kind: MatrixRtcReactionKind) : ElementCallScreenEvent
    data object HangUp : ElementCallScreenEvent
    data object Minimize : ElementCallScreenEvent
    data object ToggleScreenShare : ElementCallScreenEvent
    data object ToggleTileStats : ElementCallScreenEvent
    data class SetMembershipFormat(val format: MatrixRtcMembershipFormat) : ElementCallScreenEvent
    data class SetDetailWindow(val window: MatrixRtcDetailWindow) : ElementCallScreenEvent
    /**
     * Being a Set, repeated ids collapse into one, and an empty set is still a valid payload.
     */
    data class SetComposedTiles(val tileIds: Set<MatrixRtcTileId>) : ElementCallScreenEvent
    data class SelectAudioDevice(val device: CallAudioDevice) : ElementCallScreenEvent
    data object OpenAppSettings : ElementCallScreenEvent
    data class SetMicrophonePermissionGranted(val granted: Boolean) : ElementCallScreenEvent
    data class SetCameraPermissionGranted(val granted: Boolean) : ElementCallScreenEvent
    /**
     * The rect is nullable, so null is a distinct, legal value alongside any concrete rect.
     */
    data class SetPictureInPictureSource(val source: ElementCallWindowRect?) : ElementCallScreenEvent
}
