/*
 * Renders the in-call UI from one ElementCallScreenState and reports every user action through its
 * eventSink as an ElementCallScreenEvent; nothing here changes the call directly. A failed
 * connection swaps in the failure view. Otherwise the top bar, the stage and the control bar are
 * stacked, with sheets and dialogs chosen by state. The stage picks the small-call or ranked-grid
 * arrangement, computes each tile's bounds, reports which tiles it composes and reports the
 * Picture-in-Picture tile's window bounds. Only the audio picker's visibility is kept locally.
 */
package io.element.android.call.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import io.element.android.call.api.ElementCallConnection
import io.element.android.call.api.ElementCallHandRequestFailure
import io.element.android.call.api.ElementCallWindowRect
import io.element.android.call.api.rtc.MatrixRtcStreamKind
import io.element.android.call.api.rtc.MatrixRtcStreamRef
import io.element.android.call.ui.theme.ElementCallTheme
import kotlin.math.roundToInt

/**
 * The in-call screen: the stage of tiles between a top bar and the control bar, with the raised
 * hand, the reactions and the open sheets over them; a failed call shows its failure instead.
 */
@Composable
fun ElementCallScreen(state: ElementCallScreenState, modifier: Modifier = Modifier) {
    // A failed connection replaces everything, sheets and dialogs included, because the function
    // returns right after drawing the failure.
    val failed = state.connection as? ElementCallConnection.Failed
    if (failed != null) {
        CallFailure(
            failed = failed,
            joiningFormat = state.joiningFormat,
            onClose = { state.eventSink(ElementCallScreenEvent.HangUp) },
            onOpenSettings = { state.eventSink(ElementCallScreenEvent.OpenAppSettings) },
            onUseRoomState = { state.eventSink(ElementCallScreenEvent.UseRoomStateAndClose) },
            modifier = modifier,
        )
        return
    }
    // While the window shrinks into Picture-in-Picture only the stage shows.
    val showsChrome = state.isStageChromeVisible && !state.isLeavingForPictureInPicture
    // Local UI state rather than part of the screen state, so it resets whenever the screen leaves
    // composition.
    var isAudioPickerVisible by remember { mutableStateOf(false) }
    Box(modifier = modifier.background(ElementCallTheme.colors.bgCanvas)) {
        Column(modifier = Modifier.fillMaxSize().systemBarsPadding()) {
            if (showsChrome) CallTopBar(state)
            // The stage takes whatever height the bars leave, and gets all of it when the chrome
            // hides.
            CallStage(state, Modifier.weight(1f).fillMaxWidth())
            if (showsChrome && state.isHandRaised) {
                ElementCallRaisedHandBanner(
                    isEnabled = state.isRaiseHandEnabled,
                    onLower = { state.eventSink(ElementCallScreenEvent.ToggleRaisedHand) },
                    modifier = Modifier.align(Alignment.CenterHorizontally).padding(8.dp),
                )
            }
            if (showsChrome) CallControlBar(state, onOpenAudioPicker = { isAudioPickerVisible = true })
        }
        // Placed after the column inside the Box, so reactions draw over both the stage and the
        // bars.
        ElementCallReactionsOverlay(state.reactions)
    }

    // A null sheet shows none, so at most one of these two sheets is open.
    when (state.presentedSheet) {
        ElementCallSheet.MORE -> ElementCallMoreSheet(state)
        ElementCallSheet.REACTIONS -> ElementCallReactionPicker(state)
        null -> Unit
    }
    // Kept in a separate field, so a settings sheet can be open at the same time as a presented
    // sheet.
    when (state.settingsSheet) {
        ElementCallSettingsSheet.PREFERENCES -> ElementCallPreferencesSheet(state)
        ElementCallSettingsSheet.DEVELOPER_OPTIONS -> ElementCallDeveloperOptionsSheet(state)
        null -> Unit
    }
    // Closing the picker only hides it locally. Picking a device also sends an event, and the
    // selection comes back through state.
    if (isAudioPickerVisible) {
        AudioDevicePicker(
            devices = state.audioDevices,
            selectedDevice = state.selectedAudioDevice,
            onSelect = { state.eventSink(ElementCallScreenEvent.SelectAudioDevice(it)) },
            onDismiss = { isAudioPickerVisible = false },
        )
    }
    // OK and a dismissal outside both send the same event. The dialog goes away only once the
    // state clears the failure.
    state.handRequestFailure?.let { failure ->
        val dismiss = { state.eventSink(ElementCallScreenEvent.DismissHandRequestFailure) }
        AlertDialog(
            onDismissRequest = dismiss,
            confirmButton = { TextButton(onClick = dismiss) { Text(stringResource(R.string.element_call_ok)) } },
            text = {
                Text(
                    stringResource(
                        if (failure == ElementCallHandRequestFailure.RAISE) R.string.element_call_hand_raise_failed else R.string.element_call_hand_lower_failed,
                    ),
                )
            },
            containerColor = ElementCallTheme.colors.bgSubtlePrimary,
            textContentColor = ElementCallTheme.colors.textPrimary,
        )
    }
}

/**
 * Minimize, then the room name taking the remaining width, call interruptions, the camera switch
 * and the settings menu.
 */
@Composable
private fun CallTopBar(state: ElementCallScreenState) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        IconButton(onClick = { state.eventSink(ElementCallScreenEvent.Minimize) }) {
            Icon(
                imageVector = ElementCallTheme.icons.minimize,
                contentDescription = stringResource(R.string.element_call_a11y_minimize_call),
                tint = ElementCallTheme.colors.iconPrimary,
            )
        }
        Text(
            text = state.roomName.orEmpty(),
            modifier = Modifier.weight(1f),
            color = ElementCallTheme.colors.textPrimary,
            style = ElementCallTheme.typography.bodyLgMedium,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
        // Interruptions are composed in every state, but their indicator shows only while the
        // connection is Connected.
        CallInterruptions(state.interruptions, isIndicatorVisible = state.connection == ElementCallConnection.Connected)
        // Offered only while the camera is on and the state reports that a switch is available.
        if (state.isCameraEnabled && state.isCameraSwitchAvailable) {
            IconButton(onClick = { state.eventSink(ElementCallScreenEvent.SwitchCamera) }) {
                Icon(
                    imageVector = ElementCallTheme.icons.switchCamera,
                    contentDescription = stringResource(R.string.element_call_a11y_switch_camera),
                    tint = ElementCallTheme.colors.iconPrimary,
                )
            }
        }
        CallSettingsMenu(state)
    }
}

/**
 * The tiles, placed by the small-call arrangement or the ranked grid, scrolling when they run past
 * the stage. It tells the call which tiles it composes, and where the Picture-in-Picture tile is.
 */
@Composable
private fun CallStage(state: ElementCallScreenState, modifier: Modifier) {
    // Lets the long-running effect and the position callbacks call the newest eventSink without
    // restarting.
    val currentEventSink = rememberUpdatedState(state.eventSink)
    BoxWithConstraints(modifier = modifier) {
        val density = LocalDensity.current
        // Metrics are in pixels from the constraints. controlsClearance is 0 because the control
        // bar sits below the stage in the column, not over it.
        val metrics = with(density) {
            CallStageMetrics(
                width = constraints.maxWidth.toFloat(),
                height = constraints.maxHeight.toFloat(),
                gap = 8.dp.toPx(),
                margin = 8.dp.toPx(),
                controlsClearance = 0f,
                density = density.density,
            )
        }
        val tiles = state.tiles
        // In a small call the spotlight follows the Picture-in-Picture tile, matched by id and
        // then reduced to its tileId. Otherwise the state's spotlight is used.
        val isSmallCall = SmallCallLayout.applies(tiles)
        // A small call's spotlight is its speaker, which Picture-in-Picture shows too.
        val spotlightTileId = if (isSmallCall) tiles.firstOrNull { it.id == state.pictureInPictureTileId }?.tileId else state.spotlight.tileId
        val arrangement = if (isSmallCall) CallStageArrangement.SmallCall else CallStageArrangement.RankedGrid
        // Gives bounds for every tile in unscrolled stage pixels, the tiles that are hidden, and
        // the content bottom.
        val layout = arrangement.compute(CallStageLayout.Input(tiles, metrics, spotlightTileId, state.fullscreenTileId, state.ownTileCorner))
        // The own camera tile floats only in a small call, only when it is neither the spotlight
        // nor hidden behind a fullscreen tile. It keeps the bounds the arrangement gave it.
        val floating = tiles.firstOrNull { it.isLocal && !it.isScreenShare }
            ?.takeIf { isSmallCall && it.tileId != spotlightTileId && it.tileId !in layout.hiddenTileIds }
            ?.let { FloatingOwnTile(it.tileId, layout.tiles.getValue(it.tileId), state.ownTileCorner) }

        // Hidden tiles keep their bounds in the layout but are not composed, so every composed id
        // is also a key of layout.tiles.
        val composedIds = rememberUpdatedState(layout.tiles.keys - layout.hiddenTileIds)
        // Restarts when the tiles, the composed set, the spotlight or the fullscreen tile change.
        // It passes State holders rather than values, so composeTileGrid can read later values
        // while it runs.
        LaunchedEffect(tiles, composedIds.value, spotlightTileId, state.fullscreenTileId) {
            composeTileGrid(state, spotlightTileId, state.fullscreenTileId, composedIds, currentEventSink, composedIds)
        }

        Box(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
        ) {
            // At least the stage height, so a short layout still fills the stage. A taller one
            // scrolls by the difference: a bottom of 2400 on an 1800-pixel stage scrolls 600.
            Box(modifier = Modifier.fillMaxWidth().height(with(density) { maxOf(layout.bottom, metrics.height).toDp() })) {
                // The floating tile is drawn last, over the speaker.
                tiles.filter { it.tileId in composedIds.value }.sortedBy { it.tileId == floating?.tileId }.forEach { tile ->
                    key(tile.tileId) {
                        // Cannot miss, because only composed ids reach this point and they all
                        // come from layout.tiles.
                        val rect = layout.tiles.getValue(tile.tileId)
                        // The first match wins, so a fullscreen tile is never drawn as floating
                        // and full bleed overrides the spotlight look.
                        val appearance = when {
                            tile.tileId == state.fullscreenTileId -> CallTileAppearance.Fullscreen
                            tile.tileId == floating?.tileId -> CallTileAppearance.Floating
                            isSmallCall && SmallCallLayout.isFullBleed(tiles) -> CallTileAppearance.FullBleed
                            tile.tileId == spotlightTileId -> CallTileAppearance.Spotlight
                            else -> CallTileAppearance.Grid
                        }
                        CallTile(
                            tile = tile,
                            videoFrames = state.videoFrames[tile.tileId],
                            modifier = Modifier
                                .offset { IntOffset(rect.left.roundToInt(), rect.top.roundToInt()) }
                                .size(with(density) { rect.width.toDp() }, with(density) { rect.height.toDp() })
                                .testTag(ElementCallTestTags.tile(tile.tileId))
                                .clickable { state.eventSink(ElementCallScreenEvent.ToggleFullscreen(tile.tileId)) }
                                .then(
                                    if (tile.id != state.pictureInPictureTileId) {
                                        Modifier
                                    } else {
                                        // Only the Picture-in-Picture tile reports its window
                                        // bounds, each time it is placed. Edges are rounded to
                                        // whole pixels, so 10.4 and 200.6 become 10 and 201.
                                        Modifier.onGloballyPositioned {
                                            val bounds = it.boundsInWindow()
                                            val source = ElementCallWindowRect(bounds.left.roundToInt(), bounds.top.roundToInt(), bounds.right.roundToInt(), bounds.bottom.roundToInt())
                                            currentEventSink.value(ElementCallScreenEvent.SetPictureInPictureSource(source))
                                        }
                                    },
                                ),
                            appearance = appearance,
                            stats = if (state.isTileStatsVisible) {
                                // Video stats are looked up by the tile's own stream and audio
                                // stats by the member's microphone. The requested size is the
                                // tile's rect, rounded to pixels.
                                TileStats(
                                    receiveStats = state.receiveStats[MatrixRtcStreamRef(tile.memberId, tile.streamKind)],
                                    audioStats = state.receiveStats[MatrixRtcStreamRef(tile.memberId, MatrixRtcStreamKind.MICROPHONE)],
                                    frameEncryption = state.frameEncryption[tile.memberId],
                                    requestedWidth = rect.width.roundToInt(),
                                    requestedHeight = rect.height.roundToInt(),
                                )
                            } else {
                                null
                            },
                            floatingCorner = floating?.corner?.takeIf { tile.tileId == floating.tileId },
                        )
                    }
                }
            }
        }
    }
}

/** Mute, camera, audio output, more and hang up. */
@Composable
private fun CallControlBar(state: ElementCallScreenState, onOpenAudioPicker: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        ControlButton(
            icon = if (state.isMicrophoneMuted) ElementCallTheme.icons.microphoneOff else ElementCallTheme.icons.microphoneOn,
            contentDescription = stringResource(
                if (state.isMicrophoneMuted) R.string.element_call_a11y_unmute_microphone else R.string.element_call_a11y_mute_microphone,
            ),
            isActive = !state.isMicrophoneMuted,
            onClick = { state.eventSink(ElementCallScreenEvent.ToggleMicrophoneMuted) },
        )
        ControlButton(
            icon = if (state.isCameraEnabled) ElementCallTheme.icons.cameraOn else ElementCallTheme.icons.cameraOff,
            contentDescription = stringResource(
                if (state.isCameraEnabled) R.string.element_call_a11y_turn_camera_off else R.string.element_call_a11y_turn_camera_on,
            ),
            isActive = state.isCameraEnabled,
            onClick = { state.eventSink(ElementCallScreenEvent.ToggleCamera) },
        )
        // The output button is hidden while no audio devices are known.
        if (state.audioDevices.isNotEmpty()) {
            ControlButton(
                icon = state.selectedAudioDevice?.type?.icon() ?: ElementCallTheme.icons.speaker,
                contentDescription = stringResource(R.string.element_call_a11y_audio_output),
                isActive = false,
                onClick = {
                    // Two built-in outputs toggle; more open the picker.
                    val target = state.audioDevices.builtInToggleTarget(state.selectedAudioDevice)
                    if (target != null) state.eventSink(ElementCallScreenEvent.SelectAudioDevice(target)) else onOpenAudioPicker()
                },
            )
        }
        // The more button shows only when there are extra actions for its sheet to list.
        if (state.extraActions.isNotEmpty()) {
            ControlButton(
                icon = ElementCallTheme.icons.more,
                contentDescription = stringResource(R.string.element_call_a11y_more_options),
                isActive = false,
                onClick = { state.eventSink(ElementCallScreenEvent.Present(ElementCallSheet.MORE)) },
                modifier = Modifier.testTag(ElementCallTestTags.CONTROLS_MORE),
            )
        }
        // Hang-up passes its own background, while its icon tint still follows isActive.
        ControlButton(
            icon = ElementCallTheme.icons.hangUp,
            contentDescription = stringResource(R.string.element_call_a11y_hang_up),
            isActive = false,
            background = ElementCallTheme.colors.hangUp,
            onClick = { state.eventSink(ElementCallScreenEvent.HangUp) },
        )
    }
}

/**
 * The default background depends on isActive, and any caller may override it. The icon tint always
 * follows isActive.
 */
@Composable
private fun ControlButton(
    icon: ImageVector,
    contentDescription: String,
    isActive: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    background: Color = if (isActive) ElementCallTheme.colors.controlActiveBackground else ElementCallTheme.colors.bgSubtlePrimary,
) {
    // The 56 dp size comes before clip and background, so the circular fill matches the touch
    // target.
    IconButton(
        onClick = onClick,
        modifier = modifier.size(56.dp).clip(CircleShape).background(background),
    ) {
        Icon(
            imageVector = icon,
            contentDescription = contentDescription,
            tint = if (isActive) ElementCallTheme.colors.controlActiveContent else Color.White,
        )
    }
}
