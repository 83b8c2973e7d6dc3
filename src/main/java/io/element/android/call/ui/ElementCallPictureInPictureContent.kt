/*
 * Renders the Picture in Picture view of a call from one snapshot. `pictureInPictureCandidate`
 * picks a single tile, and that tile decides which one of three layers is shown: a video renderer,
 * an avatar, or an icon placeholder. Status text for interruptions and screen sharing is drawn
 * over that layer. `onShow` is wrapped in `rememberUpdatedState`, so the effect and the
 * first-frame callback always call the newest lambda without restarting. Frames are requested from
 * `videoFrames` only when the tile has live video.
 */
package io.element.android.call.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import io.element.android.call.api.ElementCallConnection
import io.element.android.call.api.ElementCallSnapshot
import io.element.android.call.api.rtc.MatrixRtcStreamKind
import io.element.android.call.api.rtc.MatrixRtcTileId
import io.element.android.call.api.rtc.MatrixRtcVideoFrame
import io.element.android.call.ui.preview.ElementCallPreview
import io.element.android.call.ui.preview.PreviewsDayNight
import io.element.android.call.ui.theme.ElementCallAvatar
import io.element.android.call.ui.theme.ElementCallAvatarSize
import io.element.android.call.ui.theme.ElementCallTheme
import io.element.android.call.ui.video.CallVideoRenderer
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

/**
 * Compact view rendered when the call is shown in Picture in Picture. Shows a single tile — the
 * spotlit member's video or avatar, or a placeholder — and its overlays.
 */
@Composable
public fun ElementCallPictureInPictureContent(
    call: ElementCallSnapshot,
    videoFrames: (memberId: String, kind: MatrixRtcStreamKind) -> Flow<MatrixRtcVideoFrame>,
    modifier: Modifier = Modifier,
    spotlightId: MatrixRtcTileId? = null,
    onShow: (() -> Unit)? = null,
) {
    // Resolve the tile to show and whether it has live video.
    val spotlit = pictureInPictureCandidate(call, spotlightId)
    // Null when there is no candidate tile, and that null also rules out the video branch.
    val streamId = spotlit?.id?.memberId
    // The CAMERA default is read only in the video branch, where a candidate exists, so it never
    // changes what is rendered.
    val kind = spotlit?.streamKind ?: MatrixRtcStreamKind.CAMERA
    // Both conditions must hold. For example, a candidate with `hasVideo` false gives `isVideo`
    // false, so the avatar is shown instead.
    val isVideo = streamId != null && spotlit?.hasVideo == true

    // Ask to show the call whenever there is no live video.
    val currentOnShow by rememberUpdatedState(onShow)
    // Keyed on `isVideo`, so the effect runs on first composition and again only when the value
    // flips. When there is no video, `onShow` fires at once; when there is video, it waits for the
    // first frame.
    LaunchedEffect(isVideo) {
        if (!isVideo) currentOnShow?.invoke()
    }

    Surface(modifier = modifier.fillMaxSize(), color = Color.Black) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            if (isVideo) {
                // `isVideo` already guarantees `streamId` is non-null, so `checkNotNull` cannot
                // throw here. The function is called on every recomposition of this branch, and
                // the renderer gets whatever flow that call returns.
                val videoFrames = videoFrames(checkNotNull(streamId), kind)
                // Mirror the local video when the front camera is in use.
                val isMirrored = spotlit.isLocal && call.isFrontCamera
                // Calling `onShow` from `onFirstFrame` means a video tile asks to be shown only
                // once a frame has actually arrived.
                CallVideoRenderer(
                    frames = videoFrames,
                    isMirrored = isMirrored,
                    modifier = Modifier.fillMaxSize(),
                    onFirstFrame = { currentOnShow?.invoke() },
                )
            } else if (spotlit != null) {
                // No live video: show the spotlit member's avatar.
                ElementCallAvatar(
                    userId = spotlit.userId,
                    roomMember = call.roomMembers[spotlit.userId],
                    size = ElementCallAvatarSize.spotlight,
                )
            } else {
                // No tile to show: show a placeholder.
                Box(
                    modifier = Modifier.fillMaxSize().background(Color.Black),
                    contentAlignment = Alignment.Center,
                ) {
                    // The icon's content description gives screen readers a label while no tile is
                    // available.
                    Icon(
                        imageVector = ElementCallTheme.icons.cameraOn,
                        contentDescription = stringResource(R.string.element_call_call_in_progress),
                        tint = ElementCallTheme.colors.iconSecondary,
                    )
                }
            }

            // Meeting interruptions, shown over the tile.
            if (call.connection == ElementCallConnection.Connected && call.interruptions.isNotEmpty()) {
                // The banner is hidden while the call is not Connected, even when `interruptions`
                // is non-empty. Its scrim keeps the text readable over video.
                Text(
                    text = stringResource(R.string.element_call_interruptions),
                    style = ElementCallTheme.typography.bodyXsMedium,
                    color = ElementCallTheme.colors.onOverlay,
                    modifier = Modifier
                        .align(Alignment.TopCenter)
                        .background(ElementCallTheme.colors.overlayScrim),
                )
            }

            // Screen-sharing status does not depend on which tile is chosen, so it can appear over
            // video, an avatar or the placeholder.
            if (call.isScreenSharing) {
                Text(
                    modifier = Modifier.align(Alignment.BottomCenter),
                    text = stringResource(R.string.element_call_sharing_your_screen),
                    style = ElementCallTheme.typography.bodyXsMedium,
                    color = ElementCallTheme.colors.onOverlay,
                )
            }
        }
    }
}

/**
 * Renders each snapshot supplied by the preview parameter in day and night themes.
 */
@PreviewsDayNight
@Composable
fun ElementCallPictureInPictureContentPreview(
    @PreviewParameter(MinimizedElementCallSnapshotPreviewParam::class) call: ElementCallSnapshot,
) = ElementCallPreview {
    // The 240×135 dp size gives a 16:9 window. The frame source is an empty flow, so a video tile
    // here never receives frames.
    ElementCallPictureInPictureContent(
        call = call,
        videoFrames = { _, _ -> emptyFlow() },
        modifier = Modifier.size(width = 240.dp, height = 135.dp),
    )
}
