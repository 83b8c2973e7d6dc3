/*
 * Shows an ongoing call either as the full call screen or as Picture-in-Picture content, and ties
 * the controller's state to Compose UI, permission prompts and tile choices. ElementCallWindow
 * collects the controller's snapshot and hands it, along with one shared CallSpotlightMemory, to
 * CallLayoutEffects, UnmountedStageWindow and CallScreenWindow. CallLayoutEffects writes the
 * speaker and spotlight ids into that memory, and UnmountedStageWindow reads the spotlight id back
 * to choose which tile the controller composes while the stage is not mounted.
 * rememberCallPermissions turns the connection state and user taps into microphone, camera and
 * screen-capture requests, and reports every answer back to the controller.
 */
package io.element.android.call.ui

import android.Manifest.permission
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.media.projection.MediaProjectionManager
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.layout
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.round
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import io.element.android.call.api.ElementCallConnection
import io.element.android.call.api.ElementCallController
import io.element.android.call.api.ElementCallSnapshot
import io.element.android.call.api.ElementCallWindowRect
import io.element.android.call.api.rtc.MatrixRtcDetailWindow
import io.element.android.call.api.rtc.MatrixRtcScreenCaptureToken
import io.element.android.call.ui.util.KeepScreenOn
import timber.log.Timber

/**
 * Shows the call: the call screen, or the Picture-in-Picture content, which is placed at
 * the controller's Picture-in-Picture entry rect while not in Picture-in-Picture.
 */
@Composable
fun ElementCallWindow(
    controller: ElementCallController,
    isInPictureInPicture: Boolean,
    onMinimize: () -> Unit,
    onClose: () -> Unit,
    onOpenAppSettings: () -> Unit,
    /** Whether the call screen is being left for Picture-in-Picture. */
    isLeavingForPictureInPicture: Boolean = false,
    /** Called once the Picture-in-Picture content is shown. */
    onPictureInPictureShow: () -> Unit = {},
) {
    // Nothing is drawn until the controller's state flow emits a non-null snapshot, because
    // collectAsState starts at null.
    val state = controller.state.collectAsState(initial = null).value ?: return
    // This one memory is shared by the layout effects, the unmounted-stage window and the
    // Picture-in-Picture content, so a spotlight id written in one place is read in the others.
    val call = rememberCallSpotlightMemory(controller)
    CallLayoutEffects(controller, state, call)

    // Stays null until the controller emits an entry rect.
    val pictureInPicture = controller.pictureInPictureEntry.collectAsState(initial = null).value

    // In Picture-in-Picture the stage is always treated as unmounted, so only the candidate tile
    // gets composed and detailed.
    if (isInPictureInPicture) {
        UnmountedStageWindow(controller, state, call, isStageMounted = false)
    } else {
        CallScreenWindow(controller, state, call, isLeavingForPictureInPicture, onMinimize, onClose, onOpenAppSettings)
    }

    // No Picture-in-Picture content unless in PiP or an entry rect is known. It stays
    // transparent until shown, unless already in PiP.
    if (!isInPictureInPicture && pictureInPicture == null) return
    // Remembered, so once onShow sets it the content stays opaque across recompositions.
    var isShown by remember { mutableStateOf(false) }
    // In Picture-in-Picture the rect is dropped, so the content fills the whole window instead of
    // sitting at the entry rect.
    AtWindowRect(
        rect = pictureInPicture.takeUnless { isInPictureInPicture },
        modifier = Modifier.graphicsLayer { alpha = if (isShown || isInPictureInPicture) 1f else 0f }
            .background(Color.Black),
    ) {
        ElementCallPictureInPictureContent(
            call = state,
            videoFrames = controller::videoFrames,
            spotlightId = call.spotlightId,
            onShow = {
                isShown = true
                onPictureInPictureShow()
            },
        )
    }
}

/**
 * Places [content] at [rect], given in window coordinates, measured at the rect's size;
 * the offset is taken from this node's own position in the window. With no rect the
 * content fills the box.
 */
@Composable
private fun AtWindowRect(rect: ElementCallWindowRect?, modifier: Modifier = Modifier, content: @Composable () -> Unit) {
    // Window position of the outer box, updated after every layout pass and read only in the
    // offset lambda.
    var origin by remember { mutableStateOf(IntOffset.Zero) }
    Box(
        modifier = modifier.then(Modifier.fillMaxSize()).onGloballyPositioned { origin = it.positionInWindow().round() },
    ) {
        // Subtracting the box's own window position turns window coordinates into local ones: with
        // rect.left 100 and the box at x 20, the content is offset by 80.
        Box(
            modifier = if (rect == null) {
                Modifier.fillMaxSize()
            } else {
                // The lambda form of offset reads origin during placement, so a new origin moves
                // the content without remeasuring it.
                Modifier
                    .offset { IntOffset(rect.left - origin.x, rect.top - origin.y) }
                    .layout { measurable, _ ->
                        val placeable = measurable.measure(Constraints.fixed(rect.width, rect.height))
                        // Fixed constraints override whatever the parent offers, so the content is
                        // always exactly the rect's width and height.
                        layout(placeable.width, placeable.height) { placeable.place(0, 0) }
                    }
            },
        ) { content() }
    }
}

/**
 * Sets the controller's ranking threshold, and keeps the small-call speaker and the
 * spotlight tile in line with the current tiles.
 */
@Composable
fun CallLayoutEffects(controller: ElementCallController, current: ElementCallSnapshot, spotlightMemory: CallSpotlightMemory) {
    // Keyed on the controller, so the threshold is set once per controller, not on every
    // recomposition.
    LaunchedEffect(controller) {
        controller.setRankingThreshold(4)
    }

    // The tile list is rebuilt only when a new snapshot arrives.
    val tiles = remember(current) { current.callTiles() }
    LaunchedEffect(tiles) {
        // Outside the small-call layout the memory is left untouched, so the last speaker and
        // spotlight ids carry over.
        if (!SmallCallLayout.applies(tiles)) return@LaunchedEffect
        // The previous speaker id is passed in so SmallCallLayout can take it into account; the
        // result then becomes the new remembered speaker.
        val speaker = SmallCallLayout.speaker(tiles, spotlightMemory.smallCallSpeakerId)
        spotlightMemory.smallCallSpeakerId = speaker
        // Becomes null when SmallCallLayout finds no Picture-in-Picture tile for this speaker.
        spotlightMemory.spotlightId = SmallCallLayout.pictureInPictureTile(tiles, speaker)?.id
    }
}

/**
 * While the stage is not mounted, composes only the Picture-in-Picture candidate tile,
 * unless it is a ringing callee.
 */
@Composable
fun UnmountedStageWindow(
    controller: ElementCallController,
    current: ElementCallSnapshot,
    spotlightMemory: CallSpotlightMemory,
    isStageMounted: Boolean,
) {
    // A ringing callee is filtered out, which leaves tile null and the sets below empty.
    val tile = pictureInPictureCandidate(current, spotlightMemory.spotlightId)
        ?.takeUnless { it.isRingingCallee() }?.id
    // Restarts whenever the mount state or the chosen tile changes.
    LaunchedEffect(isStageMounted, tile) {
        // While the stage is mounted this effect leaves the controller's composed tiles and detail
        // window alone.
        if (isStageMounted) return@LaunchedEffect
        // setOfNotNull turns a null tile into an empty set, so no tile is composed.
        controller.setComposedTiles(setOfNotNull(tile))
        controller.setDetailWindow(MatrixRtcDetailWindow(HEAD_RANGE, setOfNotNull(tile)))
    }
}

/**
 * Shows the maximized call screen with its enter and exit animation, builds the navigator that the
 * screen calls back into, shows the camera-refused dialog, and passes the mount state to
 * UnmountedStageWindow.
 */
@Composable
private fun CallScreenWindow(
    controller: ElementCallController,
    state: ElementCallSnapshot,
    call: CallSpotlightMemory,
    isLeavingForPictureInPicture: Boolean,
    onMinimize: () -> Unit,
    onClose: () -> Unit,
    onOpenAppSettings: () -> Unit,
) {
    val permissions = rememberCallPermissions(controller, state)
    // Forwards the screen's navigation and permission requests to the callbacks and to the
    // permission requests.
    val navigator = remember(permissions) {
        object : ElementCallNavigator {
            override fun close() = onClose()
            override fun minimize() = onMinimize()
            override fun requestCameraPermission() = permissions.requestCamera()
            override fun openAppSettings() = onOpenAppSettings()
            override fun requestScreenCapture() = permissions.requestScreenCapture()
        }
    }

    // Keeps the screen on only while the call is maximized.
    KeepScreenOn(state.isMaximized)

    // Drives the maximized call screen's appearing and vanishing; the stage stays
    // mounted while it is shown or animating towards being shown.
    val maximized = remember {
        // Starting at the current value means a call that is already maximized appears without an
        // enter animation.
        MutableTransitionState(state.isMaximized)
    }
    // Setting the target on each recomposition is what starts the enter or exit animation.
    maximized.targetState = state.isMaximized
    // currentState stays true until the exit animation ends, so the stage counts as mounted until
    // then, and only afterwards does the unmounted window set the composed tiles.
    UnmountedStageWindow(
        controller,
        state,
        call,
        isStageMounted = maximized.currentState || maximized.targetState,
    )
    // The flag is passed on to the screen state inside MaximizedCall.
    MaximizedCall(maximized, controller, navigator, call, isLeavingForPictureInPicture)

    // Backed by rememberSaveable state, so the dialog survives configuration changes.
    if (permissions.isCameraRefusedDialogVisible) {
        // Opening settings also dismisses the dialog, so it is gone when the user comes back.
        CameraRefusedDialog(
            onOpenSettings = {
                permissions.dismissCameraRefusedDialog()
                onOpenAppSettings()
            },
            onDismiss = permissions.dismissCameraRefusedDialog,
        )
    }

    // Back minimizes the maximized call.
    if (state.isMaximized) {
        // Registered only while maximized, so Back is handled elsewhere otherwise.
        BackHandler(onBack = onMinimize)
    }
}

/**
 * Whether the camera was refused with no rationale shown before or after the ask, that
 * is without the system dialog being shown ("don't ask again").
 */
internal fun isRefusedWithoutAsking(
    granted: Boolean,
    rationaleBefore: Boolean,
    rationaleAfter: Boolean,
): Boolean = !granted && !rationaleBefore && !rationaleAfter

/**
 * Starts the microphone and camera requests from snapshot changes and builds the CallPermissions
 * that handle taps. It asks for the microphone when the connection requests permission, then for
 * the camera once the microphone is granted on a video call.
 */
@Composable
fun rememberCallPermissions(controller: ElementCallController, current: ElementCallSnapshot): CallPermissions {
    val context = LocalContext.current

    // This launcher and the automatic camera launcher below only report the answer to the
    // controller.
    val microphoneLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        controller.setMicrophonePermissionGranted(granted)
    }
    val cameraLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        controller.setCameraPermissionGranted(granted)
    }

    // May be null; shouldShowCameraRationale then returns false.
    val activity = LocalActivity.current
    val isCameraRefusedDialogVisible = rememberSaveable { mutableStateOf(false) }

    // Whether the system would show a rationale, read just before the camera is asked for.
    var cameraRationaleBefore by remember { mutableStateOf(false) }
    // Used only for tap-initiated camera requests, which also turn the camera on when granted.
    val cameraTapLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        controller.setCameraPermissionGranted(granted)
        // A refusal only shows the dialog when no rationale was due before or after the request;
        // otherwise nothing else happens.
        if (granted) {
            controller.setCameraEnabled(true)
        } else if (isRefusedWithoutAsking(granted, cameraRationaleBefore, activity.shouldShowCameraRationale())) {
            isCameraRefusedDialogVisible.value = true
        }
    }

    // A screen share starts only on RESULT_OK with result data; the token wraps that data Intent.
    val screenCaptureLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK && result.data != null) {
            controller.setScreenShareEnabled(MatrixRtcScreenCaptureToken(result.data!!))
        } else {
            Timber.i("ElementCall: screen capture was refused")
        }
    }

    // Asks for the microphone once the connection is waiting for permission.
    LaunchedEffect(current.connection) {
        // Re-run whenever the connection changes, but only the RequestingPermission state asks
        // anything.
        if (current.connection != ElementCallConnection.RequestingPermission) return@LaunchedEffect
        // An existing grant skips the system prompt and is reported straight away.
        if (context.isGranted(permission.RECORD_AUDIO)) {
            controller.setMicrophonePermissionGranted(true)
        } else {
            microphoneLauncher.launch(permission.RECORD_AUDIO)
        }
    }

    // Keyed on the microphone grant, so the camera is only asked for after the microphone has been
    // granted.
    LaunchedEffect(current.callData.isAudioCall, current.isMicrophonePermissionGranted) {
        val isAudio = current.callData.isAudioCall
        if (isAudio) return@LaunchedEffect
        if (!current.isMicrophonePermissionGranted) return@LaunchedEffect
        // Audio calls and calls that already have the camera skip this request.
        if (current.isCameraPermissionGranted) return@LaunchedEffect

        if (context.isGranted(permission.CAMERA)) {
            controller.setCameraPermissionGranted(true)
        } else {
            cameraLauncher.launch(permission.CAMERA)
        }
    }

    // Remembered per controller, so these lambdas keep the context and activity from the first
    // composition; the rationale is written through its state delegate.
    return remember(controller) {
        CallPermissions(
            requestCamera = {
                if (context.isGranted(permission.CAMERA)) {
                    // The camera is not turned on here; only the tap launcher enables it after a
                    // grant.
                    controller.setCameraPermissionGranted(true)
                } else {
                    // Read the rationale before asking, to tell a "don't ask again"
                    // refusal apart once the ask is answered.
                    cameraRationaleBefore = activity.shouldShowCameraRationale()
                    // Example: with no rationale before and none after a refusal,
                    // isRefusedWithoutAsking returns true and the dialog is shown.
                    cameraTapLauncher.launch(permission.CAMERA)
                }
            },
            requestScreenCapture = {
                val manager = context.getSystemService(Context.MEDIA_PROJECTION_SERVICE) as? MediaProjectionManager
                if (manager == null) {
                    // Without the projection service the tap only logs a warning and nothing else
                    // happens.
                    Timber.w("ElementCall: no MediaProjectionManager, cannot share the screen")
                } else {
                    // The system's capture consent screen; its result arrives in
                    // screenCaptureLauncher.
                    screenCaptureLauncher.launch(manager.createScreenCaptureIntent())
                }
            },
            isCameraRefusedDialogVisible = isCameraRefusedDialogVisible,
            dismissCameraRefusedDialog = { isCameraRefusedDialogVisible.value = false },
        )
    }
}

/**
 * A null activity gives false, so a refusal without an activity also counts as refused without
 * asking.
 */
private fun Activity?.shouldShowCameraRationale(): Boolean =
    this != null && ActivityCompat.shouldShowRequestPermissionRationale(this, permission.CAMERA)

/**
 * Compares against PERMISSION_GRANTED, so any other result counts as not granted.
 */
private fun Context.isGranted(permission: String): Boolean = ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED

/**
 * Scale the maximized screen enters from and exits to.
 */
private const val MAXIMIZE_SCALE = 0.93f

/** Pivot at the top centre. */
private val FROM_THE_BAR = TransformOrigin(pivotFractionX = 0.5f, pivotFractionY = 0f)

/**
 * The scale uses a non-bouncy spring, so scaleIn and scaleOut never overshoot 1 or MAXIMIZE_SCALE.
 */
private val MAXIMIZE_SCALE_SPEC = spring<Float>(dampingRatio = Spring.DampingRatioNoBouncy, stiffness = Spring.StiffnessMediumLow)
/**
 * The fade is a fixed 140 ms tween and can finish before the spring.
 */
private val MAXIMIZE_FADE_SPEC = tween<Float>(durationMillis = 140)

/**
 * Runs the maximized screen's fade and scale animation, pivoted at the top centre, and composes
 * ElementCallScreen only while AnimatedVisibility keeps the content in composition.
 */
@Composable
private fun MaximizedCall(
    visibleState: androidx.compose.animation.core.MutableTransitionState<Boolean>,
    controller: ElementCallController,
    navigator: ElementCallNavigator,
    call: CallSpotlightMemory,
    isLeavingForPictureInPicture: Boolean,
) {
    AnimatedVisibility(
        visibleState = visibleState,
        enter = fadeIn(MAXIMIZE_FADE_SPEC, initialAlpha = 0f) +
            scaleIn(MAXIMIZE_SCALE_SPEC, initialScale = MAXIMIZE_SCALE, transformOrigin = FROM_THE_BAR),
        exit = fadeOut(MAXIMIZE_FADE_SPEC, targetAlpha = 0f) +
            scaleOut(MAXIMIZE_SCALE_SPEC, targetScale = MAXIMIZE_SCALE, transformOrigin = FROM_THE_BAR),
    ) {
        // Remembered inside AnimatedVisibility, so this screen state is dropped once the exit
        // animation ends and the content leaves composition.
        val state = rememberElementCallScreenState(controller, navigator, call)
        ElementCallScreen(
            state = state.copy(isLeavingForPictureInPicture = isLeavingForPictureInPicture),
            modifier = Modifier.fillMaxSize(),
        )
    }
}
