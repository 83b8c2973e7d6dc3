/*
 * Turns a running call into what the call screen draws, and the screen's taps into calls on the
 * controller or the navigator. The presenter collects the controller's call and preferences flows.
 * From them it derives the tiles, the spotlight and the video frame flows, and it keeps the
 * screen's own choices in remembered Compose state. Each recomposition builds a fresh
 * ElementCallScreenState from all of this. One remembered eventSink lambda handles every
 * ElementCallScreenEvent. It reads the call through latestCall, so a handler always sees the
 * current call even though the lambda is kept across recompositions. After each new spotlight
 * choice, a LaunchedEffect writes the choice back into memory, so the next choice starts from the
 * one shown before.
 */
package io.element.android.call.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import io.element.android.call.api.ElementCallConnection
import io.element.android.call.api.ElementCallController
import io.element.android.call.api.ElementCallHandRequestFailure
import io.element.android.call.api.ElementCallInterruption
import io.element.android.call.api.ElementCallVersion
import io.element.android.call.api.audio.CallAudioDevice
import io.element.android.call.api.rtc.MatrixRtcAudioLevel
import io.element.android.call.api.rtc.MatrixRtcFrameEncryptionState
import io.element.android.call.api.rtc.MatrixRtcMembershipFormat
import io.element.android.call.api.rtc.MatrixRtcReactionKind
import io.element.android.call.api.rtc.MatrixRtcReceiveStats
import io.element.android.call.api.rtc.MatrixRtcStreamRef
import io.element.android.call.api.rtc.MatrixRtcTileId
import io.element.android.call.api.rtc.MatrixRtcVideoCodec
import io.element.android.call.api.rtc.MatrixRtcVideoFrame
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.ImmutableMap
import kotlinx.collections.immutable.toImmutableList
import kotlinx.collections.immutable.toImmutableMap
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow

/**
 * What the call screen shows: the controller's call, and the screen's own choices (the open
 * sheets, the fullscreen tile, the tile stats). The user's actions go to [eventSink].
 */
data class ElementCallScreenState(
    val connection: ElementCallConnection,
    val isAudioCall: Boolean,
    val memberCount: Int,
    val audioLevels: ImmutableMap<String, MatrixRtcAudioLevel>,
    val receiveStats: ImmutableMap<MatrixRtcStreamRef, MatrixRtcReceiveStats>,
    val frameEncryption: ImmutableMap<String, MatrixRtcFrameEncryptionState>,
    val isMicrophoneMuted: Boolean,
    val isAudioTestToneEnabled: Boolean,
    val audioDevices: ImmutableList<CallAudioDevice>,
    val selectedAudioDevice: CallAudioDevice?,
    val isMicrophonePermissionGranted: Boolean,
    val isCameraEnabled: Boolean,
    val isFrontCamera: Boolean,
    val isCameraSwitchAvailable: Boolean,
    val isCameraPermissionGranted: Boolean,
    val isScreenShareAvailable: Boolean,
    val isScreenSharing: Boolean,
    val isScreenShareStartEnabled: Boolean,
    val isTileStatsVisible: Boolean,
    /** The frames of each tile with video, by tile id. */
    val videoFrames: ImmutableMap<String, Flow<MatrixRtcVideoFrame>>,
    val roomName: String?,
    val isDm: Boolean,
    val connectedAtElapsedMs: Long?,
    val tiles: ImmutableList<CallTileData>,
    val spotlight: CallSpotlight.Choice,
    val fullscreenTileId: String?,
    val isFullscreenChromeVisible: Boolean,
    val isStageChromeVisible: Boolean,
    val ownTileCorner: ElementCallOwnTileCorner,
    /** Whether the local member's hand is raised. */
    val isHandRaised: Boolean,
    val extraActions: ImmutableList<ElementCallBarAction>,
    val presentedSheet: ElementCallSheet?,
    val reactionCatalogue: ImmutableList<MatrixRtcReactionKind>,
    val isReactionControlEnabled: Boolean,
    val interruptions: ImmutableList<ElementCallInterruption>,
    val isRaiseHandEnabled: Boolean,
    val handRequestFailure: ElementCallHandRequestFailure?,
    /** The tile that Picture-in-Picture shows; the screen reports where it is. */
    val pictureInPictureTileId: MatrixRtcTileId?,
    /** Whether the screen is shrinking into Picture-in-Picture, so that only the stage shows. */
    val isLeavingForPictureInPicture: Boolean,
    val reactions: Flow<ElementCallReactionBubbleData>,
    val settingsSheet: ElementCallSettingsSheet?,
    val showsReactions: Boolean,
    val playsReactionSounds: Boolean,
    val soundEffectsVolume: Float,
    val membershipFormat: MatrixRtcMembershipFormat,
    val videoCodec: MatrixRtcVideoCodec,
    val videoCodecs: ImmutableList<MatrixRtcVideoCodec>,
    /** The membership format that the call joins with. */
    val joiningFormat: MatrixRtcMembershipFormat?,
    val isDeveloperModeEnabled: Boolean,
    val libraryVersion: String,
    val coreVersion: String,
    val eventSink: (ElementCallScreenEvent) -> Unit,
)

/** The optional actions of the call bar that are offered, in the bar's order. */
internal fun extraActions(showsRaiseHand: Boolean, showsReactions: Boolean, showsScreenShare: Boolean): ImmutableList<ElementCallBarAction> =
    listOfNotNull(
        ElementCallBarAction.RAISED_HAND.takeIf { showsRaiseHand },
        ElementCallBarAction.REACTIONS.takeIf { showsReactions },
        ElementCallBarAction.SCREEN_SHARE.takeIf { showsScreenShare },
    ).toImmutableList()

/**
 * The call screen's presenter: the [controller]'s running call as screen state, and the screen's
 * events as the controller's calls, or as the [navigator]'s where the window must act. The spotlight
 * stays put across tile changes through [memory].
 */
@Composable
fun rememberElementCallScreenState(
    controller: ElementCallController,
    navigator: ElementCallNavigator,
    memory: CallSpotlightMemory,
): ElementCallScreenState {
    // The last running call: once it is over the screen leaves, still showing it.
    val call by remember(controller) { controller.state.filterNotNull() }
        .collectAsState(remember { checkNotNull(controller.state.value) })
    // The preferences feed the reaction, sound, volume, membership format and codec fields of the
    // state, and they decide whether the reactions action is offered.
    val preferences by controller.preferences.collectAsState()
    // These four values belong to the screen alone, and the controller never sees them. They are
    // remembered with no key, so they outlive recompositions and a change of controller, but not
    // the composable leaving composition.
    var presentedSheet by remember { mutableStateOf<ElementCallSheet?>(null) }
    var settingsSheet by remember { mutableStateOf<ElementCallSettingsSheet?>(null) }
    var fullscreenTileId by remember { mutableStateOf<String?>(null) }
    var isTileStatsVisible by remember { mutableStateOf(false) }

    // A one-to-one call fills the stage with the other person: hands show only in a group.
    val tiles = remember(call) { call.callTiles().let { it.showingHands(!SmallCallLayout.isFullBleed(it)) }.toImmutableList() }
    // The choice is recomputed only when the tiles or memory.shownHeroId change. The other memory
    // values are read as they stand at that moment and do not trigger a new choice by themselves.
    val spotlight = remember(tiles, memory.shownHeroId) {
        CallSpotlight.choose(tiles, memory.shownHeroId, memory.lastSpeakerId, memory.lastHeroes)
    }
    // Runs after each new spotlight value. It records the hero (null when the choice isn't a
    // hero), the last speaker, and the ids of the current hero tiles. Writing shownHeroId also
    // changes a key of the spotlight above. Outside a small call it stores the spotlight tile's id
    // (not its tileId) as spotlightId, which becomes pictureInPictureTileId.
    LaunchedEffect(spotlight) {
        memory.shownHeroId = (spotlight as? CallSpotlight.Choice.Hero)?.tileId
        if (spotlight is CallSpotlight.Choice.Speaker) memory.lastSpeakerId = spotlight.tileId
        memory.lastHeroes = tiles.filter { it.isHero }.map { it.tileId }
        // A small call's spotlight is its speaker, which the call's layout effects keep.
        if (!SmallCallLayout.applies(tiles)) memory.spotlightId = tiles.firstOrNull { it.tileId == spotlight.tileId }?.id
    }

    // Clears a fullscreen tile that has left the call. Until this effect runs, the state built
    // below already hides that id, because it checks fullscreenTileId against the current tiles.
    LaunchedEffect(tiles) {
        if (fullscreenTileId != null && tiles.none { it.tileId == fullscreenTileId }) fullscreenTileId = null
    }

    // One frame flow per tile, so that a tile keeps its renderer across the call's changes.
    val frames = remember(controller) { HashMap<String, Flow<MatrixRtcVideoFrame>>() }
    // Only tiles with video and no ring get a frame flow. The cache is keyed by tileId and lives
    // as long as the controller. A tile that leaves and comes back gets the same flow back from
    // getOrPut instead of a new controller.videoFrames call.
    val videoFrames = remember(tiles) {
        tiles.filter { it.hasVideo && it.ring == null }
            .associate { it.tileId to frames.getOrPut(it.tileId) { controller.videoFrames(it.memberId, it.streamKind) } }
            .toImmutableMap()
    }
    // Gives the event handlers and the reaction collector the current call without re-creating
    // them when the call changes.
    val latestCall = rememberUpdatedState(call)
    // A cold flow: each collector starts its own collection of controller.reactions and hands
    // every item to ReactionBubbleDataCollector, along with the up-to-date call.
    val reactions = remember(controller) { flow { controller.reactions.collect(ReactionBubbleDataCollector(this, latestCall)) } }
    // The catalogue and the codec list are read once per controller. A later change to the
    // controller's lists does not reach the state until the controller itself changes.
    val reactionCatalogue = remember(controller) { controller.reactionCatalogue.toImmutableList() }
    val videoCodecs = remember(controller) { controller.videoCodecs.toImmutableList() }
    // With no own tile, or with no handRaisedAtMs on it, the hand counts as lowered.
    val isHandRaised = call.ownTile?.handRaisedAtMs != null
    // Gates starting a screen share, the reaction control and raising a hand. While the call is
    // still connecting, those three controls are disabled.
    val isConnected = call.connection == ElementCallConnection.Connected

    // Remembered per controller, navigator and memory. Its writes to presentedSheet,
    // settingsSheet, fullscreenTileId and isTileStatsVisible go through the delegated Compose
    // state, so each write recomposes the screen.
    val eventSink: (ElementCallScreenEvent) -> Unit = remember(controller, navigator, memory) {
        { event ->
            when (event) {
                is ElementCallScreenEvent.Present -> presentedSheet = event.sheet
                ElementCallScreenEvent.DismissSheet -> presentedSheet = null
                is ElementCallScreenEvent.ShowSettingsSheet -> settingsSheet = event.sheet
                ElementCallScreenEvent.DismissSettingsSheet -> settingsSheet = null
                is ElementCallScreenEvent.SetVideoConstraints -> controller.setVideoConstraints(event.memberId, event.kind, event.constraints)
                is ElementCallScreenEvent.ShowHero -> memory.shownHeroId = event.tileId
                is ElementCallScreenEvent.ToggleFullscreen -> fullscreenTileId = event.tileId.takeUnless { it == fullscreenTileId }
                ElementCallScreenEvent.ExitFullscreen -> fullscreenTileId = null
                // Flips the mute from the latest call's value rather than from any local copy. For
                // example, if the call reports muted, the handler calls setMicrophoneMuted(false).
                ElementCallScreenEvent.ToggleMicrophoneMuted -> controller.setMicrophoneMuted(!latestCall.value.isMicrophoneMuted)
                ElementCallScreenEvent.PlaySoundEffectsVolumeSample -> controller.playSoundEffectsVolumeSample()
                is ElementCallScreenEvent.SetSoundEffectsVolume -> controller.setSoundEffectsVolume(event.volume)
                is ElementCallScreenEvent.SetPlaysReactionSounds -> controller.setPlaysReactionSounds(event.plays)
                is ElementCallScreenEvent.SetShowsReactions -> controller.setShowsReactions(event.shows)
                // Same pattern as the mute: the new test tone setting is the opposite of the
                // latest call's audioTestToneEnabled.
                ElementCallScreenEvent.ToggleAudioTestTone -> controller.setAudioTestToneEnabled(!latestCall.value.audioTestToneEnabled)
                // The three branches are checked in order. If the camera is on, it is turned off.
                // If it is off and permission is granted, it is turned on. If it is off and
                // permission is missing, only the navigator's permission request runs, and
                // setCameraEnabled is not called.
                ElementCallScreenEvent.ToggleCamera -> when {
                    latestCall.value.isCameraEnabled -> controller.setCameraEnabled(false)
                    latestCall.value.isCameraPermissionGranted -> controller.setCameraEnabled(true)
                    else -> navigator.requestCameraPermission()
                }
                is ElementCallScreenEvent.SetVideoCodec -> controller.setVideoCodec(event.codec)
                // Only switches the camera. isCameraSwitchAvailable, read from the controller when
                // the state is built, tells the screen whether to offer this.
                ElementCallScreenEvent.SwitchCamera -> controller.switchCamera()
                // Closes the presented sheet first. Then it raises the hand when the own tile has
                // no handRaisedAtMs, and lowers it otherwise.
                ElementCallScreenEvent.ToggleRaisedHand -> {
                    presentedSheet = null
                    controller.setHandRaised(latestCall.value.ownTile?.handRaisedAtMs == null)
                }
                // The failure is shown from the call's handRequestFailure. Clearing it is left to
                // the controller, which reports the new value through the call flow.
                ElementCallScreenEvent.DismissHandRequestFailure -> controller.dismissHandRequestFailure()
                // Sets the membership format to ROOM_STATE before hanging up, then closes the
                // window, the same last two steps as HangUp.
                ElementCallScreenEvent.UseRoomStateAndClose -> {
                    controller.setMembershipFormat(MatrixRtcMembershipFormat.ROOM_STATE)
                    controller.hangUp()
                    navigator.close()
                }
                is ElementCallScreenEvent.SendReaction -> {
                    // Closes the reaction sheet before the reaction goes out.
                    presentedSheet = null
                    controller.sendReaction(event.kind)
                }
                // Hangs up on the controller before the navigator closes the window.
                ElementCallScreenEvent.HangUp -> {
                    controller.hangUp()
                    navigator.close()
                }
                // Leaves the call running and hands the window to the navigator. The screen state
                // itself does not change.
                ElementCallScreenEvent.Minimize -> navigator.minimize()
                // Closes any presented sheet. An active share is stopped by passing null to
                // setScreenShareEnabled. Starting one goes through the navigator's screen capture
                // request rather than the controller.
                ElementCallScreenEvent.ToggleScreenShare -> {
                    presentedSheet = null
                    if (latestCall.value.isScreenSharing) controller.setScreenShareEnabled(null) else navigator.requestScreenCapture()
                }
                // A screen-only toggle: it never reaches the controller and flips
                // isTileStatsVisible on each event.
                ElementCallScreenEvent.ToggleTileStats -> isTileStatsVisible = !isTileStatsVisible
                is ElementCallScreenEvent.SetMembershipFormat -> controller.setMembershipFormat(event.format)
                is ElementCallScreenEvent.SetDetailWindow -> controller.setDetailWindow(event.window)
                is ElementCallScreenEvent.SetComposedTiles -> controller.setComposedTiles(event.tileIds)
                is ElementCallScreenEvent.SelectAudioDevice -> controller.selectAudioDevice(event.device)
                // Hands off to the navigator. Any new permission comes back to the controller
                // through the SetMicrophonePermissionGranted and SetCameraPermissionGranted
                // events.
                ElementCallScreenEvent.OpenAppSettings -> navigator.openAppSettings()
                is ElementCallScreenEvent.SetMicrophonePermissionGranted -> controller.setMicrophonePermissionGranted(event.granted)
                is ElementCallScreenEvent.SetCameraPermissionGranted -> controller.setCameraPermissionGranted(event.granted)
                is ElementCallScreenEvent.SetPictureInPictureSource -> controller.setPictureInPictureSource(event.source)
                // The stage's chrome stays shown.
                is StageChromeEvent -> Unit
            }
        }
    }

    // A fresh state is built on each recomposition. fullscreenTileId is kept only while its tile
    // is among the current tiles, and isFullscreenChromeVisible is true exactly when that check
    // passes. joiningFormat repeats the preferred membership format. pictureInPictureTileId is
    // whatever the spotlight effect last stored. Stage chrome is always shown here,
    // isLeavingForPictureInPicture is always false, and the own tile starts in
    // ElementCallOwnTileCorner.initial.
    return ElementCallScreenState(
        connection = call.connection,
        isAudioCall = call.callData.isAudioCall,
        memberCount = call.memberCount,
        audioLevels = call.audioLevels,
        receiveStats = call.receiveStats,
        frameEncryption = call.frameEncryption,
        isMicrophoneMuted = call.isMicrophoneMuted,
        isAudioTestToneEnabled = call.audioTestToneEnabled,
        audioDevices = call.joinedDevices,
        selectedAudioDevice = call.selectedDevice,
        isMicrophonePermissionGranted = call.isMicrophonePermissionGranted,
        isCameraEnabled = call.isCameraEnabled,
        isFrontCamera = call.isFrontCamera,
        isCameraSwitchAvailable = controller.isCameraSwitchAvailable,
        isCameraPermissionGranted = call.isCameraPermissionGranted,
        isScreenShareAvailable = controller.options.isScreenSharingEnabled,
        isScreenSharing = call.isScreenSharing,
        isScreenShareStartEnabled = isConnected,
        isTileStatsVisible = isTileStatsVisible,
        videoFrames = videoFrames,
        roomName = call.roomName,
        isDm = call.isDm,
        connectedAtElapsedMs = call.connectedAtElapsedMs,
        tiles = tiles,
        spotlight = spotlight,
        fullscreenTileId = fullscreenTileId?.takeIf { id -> tiles.any { it.tileId == id } },
        isFullscreenChromeVisible = fullscreenTileId?.let { id -> tiles.any { it.tileId == id } } == true,
        isStageChromeVisible = true,
        ownTileCorner = ElementCallOwnTileCorner.initial,
        isHandRaised = isHandRaised,
        extraActions = extraActions(
            showsRaiseHand = call.ownTile != null,
            showsReactions = preferences.showsReactions,
            showsScreenShare = controller.options.isScreenSharingEnabled,
        ),
        presentedSheet = presentedSheet,
        reactionCatalogue = reactionCatalogue,
        isReactionControlEnabled = isConnected,
        interruptions = call.interruptions,
        isRaiseHandEnabled = isConnected,
        handRequestFailure = call.handRequestFailure,
        pictureInPictureTileId = memory.spotlightId,
        isLeavingForPictureInPicture = false,
        reactions = reactions,
        settingsSheet = settingsSheet,
        showsReactions = preferences.showsReactions,
        playsReactionSounds = preferences.playsReactionSounds,
        soundEffectsVolume = preferences.soundEffectsVolume,
        membershipFormat = preferences.membershipFormat,
        videoCodec = preferences.videoCodec,
        videoCodecs = videoCodecs,
        joiningFormat = preferences.membershipFormat,
        isDeveloperModeEnabled = controller.options.isDeveloperModeEnabled,
        libraryVersion = ElementCallVersion.library,
        coreVersion = ElementCallVersion.core,
        eventSink = eventSink,
    )
}
