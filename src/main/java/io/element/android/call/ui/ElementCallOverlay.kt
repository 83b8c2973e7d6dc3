package io.element.android.call.ui

import android.app.ActivityOptions
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.roundToIntRect
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.currentStateAsState
import io.element.android.call.api.ElementCallController
import io.element.android.call.api.ElementCallSnapshot
import io.element.android.call.ui.theme.ElementCallStyle
import io.element.android.call.ui.theme.ElementCallTheme
import io.element.android.call.ui.util.scaffoldScrollableContentInsets

/**
 * Globally displays the minimized Element Call activity bar (and its animations) wrapping the
 * content given as a composable.
 *
 * @param content The content of the screen to draw.
 */
@Composable
fun ElementCallOverlay(
    controller: ElementCallController?,
    modifier: Modifier = Modifier,
    /** Style overrides for the Element Call activity. Leave as null to use default style. */
    style: ElementCallStyle? = null,
    content: @Composable (modifier: Modifier) -> Unit,
) {
    val callState = controller?.state?.collectAsState()?.value
    // A null controller counts as not in picture-in-picture.
    val isInPictureInPicture = controller?.isInPictureInPicture?.collectAsState()?.value == true

    // Track the minimized call bar's on-screen rectangle so it can serve as the source for the
    // activity opening transition.
    val isCallBarVisible = callState != null && !callState.isMaximized
    var barBoundsInWindow by remember { mutableStateOf<IntRect?>(null) }
    // True only between a tap on the bar and the activity launch.
    var isOpeningCallFromBar by remember { mutableStateOf(false) }
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The minimized call overlay sits above the regular screen content, pushing it down;
        // the hosted call bar reserves those window insets so ordinary top app bars do not add
        // another status-bar gap.
        val statusBarPadding = if (LocalInspectionMode.current) {
            // Previews have no real window insets, so a fixed status-bar height is used.
            24.dp
        } else {
            scaffoldScrollableContentInsets.asPaddingValues().calculateTopPadding()
        }
        // Restart the inset animation when a call starts or ends.
        val insets by key(callState != null) {
            // A new key recreates the animated state, which starts at the current target; only
            // visibility changes during a call spring.
            animateDpAsState(
                targetValue = if (isCallBarVisible) MINIMIZED_CALL_BAR_HEIGHT + statusBarPadding else 0.dp,
                animationSpec = spring(
                    visibilityThreshold = 1.dp,
                    stiffness = Spring.StiffnessMediumLow,
                ),
                label = "call-bar-insets-animation",
            )
        }

        if (controller != null && callState != null) {
            ElementCallTheme(style) {
                AnimatedVisibility(
                    visible = isCallBarVisible,
                    enter = fadeIn() + expandVertically(),
                    exit = fadeOut() + shrinkVertically()

                ) {
                    ElementCallMinimizedBar(
                        callState,
                        onToggleMicrophone = { controller.setMicrophoneMuted(!callState.isMicrophoneMuted) },
                        onHangUp = controller::hangUp,
                        onClick = {
                            // Mark the opening as coming from the bar so its bounds drive the animated activity launch.
                            isOpeningCallFromBar = true
                            controller.setMaximized(true)
                        },
                        modifier = Modifier.onGloballyPositioned {
                            // Updated on every layout pass; the last value stays after the bar is
                            // hidden.
                            barBoundsInWindow = it.boundsInWindow().roundToIntRect()
                        },
                    )
                }
            }
        }
        Box(
            modifier = Modifier,
            contentAlignment = Alignment.TopStart,
            propagateMinConstraints = true
        ) {
            // Marks the animated bar height as consumed so inner scaffolds do not add another top
            // inset, and keeps this in step with the bar animation.
            val contentModifier = Modifier.consumeWindowInsets(PaddingValues(top = insets))
            content(contentModifier)
        }
    }

    // Forget the spotlight memory once the call has ended
    if (controller != null) LaunchedEffect(controller, callState == null) { if (callState == null) forgetCallSpotlightMemory(controller) }

    if (controller != null && callState != null) {
        MinimizedCall(controller, callState)
        // In picture-in-picture the activity is never started, even when the call is maximized.
        OpenCallScreen(
            shouldOpen = !isInPictureInPicture && callState.isMaximized,
            fromBounds = barBoundsInWindow.takeIf { isOpeningCallFromBar },
            onOpen = { isOpeningCallFromBar = false },
        )
    }
}

/**
 * Runs the call layout effects and, while the call is not maximized, hosts the unmounted stage window
 * and the call permissions.
 */
@Composable
private fun MinimizedCall(controller: ElementCallController, callState: ElementCallSnapshot) {
    val layoutMemory = rememberCallSpotlightMemory(controller)

    CallLayoutEffects(controller, callState, layoutMemory)

    // The stage window and permissions are composed here only while the call is minimized.
    if (!callState.isMaximized) {
        UnmountedStageWindow(controller, callState, layoutMemory, false)
        rememberCallPermissions(controller, callState)
    }
}

@Composable
private fun OpenCallScreen(
    shouldOpen: Boolean,
    fromBounds: IntRect?,
    onOpen: () -> Unit,
) {
    // Previews never launch the activity.
    if (LocalInspectionMode.current) return
    val context = LocalContext.current
    val view = LocalView.current
    // Read through updated state so a new callback or bounds does not restart the effect and
    // launch the activity twice.
    val onOpenCall by rememberUpdatedState(onOpen)
    val fromBoundsRect by rememberUpdatedState(fromBounds)
    val isResumed = LocalLifecycleOwner.current.lifecycle.currentStateAsState().value.isAtLeast(Lifecycle.State.RESUMED)
    // Keyed on the combined condition so the launch runs only while resumed; if the call is
    // maximized while paused, the launch happens once the lifecycle reaches RESUMED again.
    LaunchedEffect(shouldOpen && isResumed) {
        if (shouldOpen && isResumed) {
            // The bounds are window coordinates taken from the bar; with no bounds, no options are
            // passed and the activity uses its default transition.
            val options = fromBoundsRect?.let { bounds ->
                ActivityOptions.makeScaleUpAnimation(view, bounds.left, bounds.top, bounds.width, bounds.height)
            }
            ElementCallActivity.start(context, options?.toBundle())
            // Clears the bar flag so a later maximize that did not come from the bar does not
            // reuse stale bounds.
            onOpenCall()
        }
    }
}
