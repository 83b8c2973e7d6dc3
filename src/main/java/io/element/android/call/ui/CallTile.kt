/*
 * Draws one participant tile in a call: live video when a frame flow is given, otherwise an
 * avatar, with overlays for name, media state, raised hand and stats. `CallTile` picks the corner
 * radius, ring border, avatar size and overlay placement from `CallTileAppearance`, and hands
 * video drawing to `CallVideoRenderer`. A remembered `TileFrameCounter` is shared by the renderer
 * and the stats overlay. `NamePill`, `MediaIndicatorBadge` and `ElementCallRaisedHandBadge` draw
 * the overlays. `accessibilityDescription` gathers the same states into one spoken string set on
 * the tile's semantics.
 */
package io.element.android.call.ui

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.LinearEasing
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import io.element.android.call.api.rtc.MatrixRtcVideoFrame
import io.element.android.call.ui.preview.ElementCallPreview
import io.element.android.call.ui.preview.PreviewsDayNight
import io.element.android.call.ui.theme.ElementCallAvatar
import io.element.android.call.ui.theme.ElementCallAvatarSize
import io.element.android.call.ui.theme.ElementCallTheme
import io.element.android.call.ui.video.CallVideoRenderer
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

internal const val SPOTLIGHT_CAMERA_FIT = 0.5f

/**
 * Corner radii per appearance: Grid gets `TILE_CORNER`, Floating gets `FLOATING_CORNER`, and every
 * other appearance gets the square `SPOTLIGHT_CORNER`; `CallTile` animates between them when the
 * appearance changes.
 */
private val TILE_CORNER = 16.dp
private val SPOTLIGHT_CORNER = 0.dp
private val FLOATING_CORNER = 12.dp
private val FLOATING_BORDER = 1.5.dp
/**
 * One ring width serves both the active-speaker ring and the raised-hand ring; only the colour
 * differs.
 */
private val ACTIVE_SPEAKER_BORDER = 4.dp
private val RAISED_HAND_BADGE_SIZE = 28.dp
/**
 * Extra top padding for the hand badge in Fullscreen, so the badge clears the chrome row drawn
 * over the tile.
 */
private val FULLSCREEN_CHROME_ROW = 56.dp
/**
 * In FullBleed the media indicator is offset from the centre by half the spotlight avatar size
 * plus this gap, placing it this far below the avatar's bottom edge.
 */
private val FULL_BLEED_INDICATOR_GAP = 24.dp

/**
 * Composes a tile for `tile`: ringing callees are delegated and return early; otherwise it draws a
 * clipped, bordered box holding video or avatar plus the overlays. `fit` defaults from the
 * appearance and is passed straight to the renderer. `showName` decides whether the pill or the
 * standalone media badge carries the media state.
 */
@Composable
fun CallTile(
    tile: CallTileData,
    videoFrames: Flow<MatrixRtcVideoFrame>?,
    modifier: Modifier = Modifier,
    appearance: CallTileAppearance = CallTileAppearance.Grid,
    stats: TileStats? = null,
    fit: Float = appearance.fitFor(tile),
    showName: Boolean = true,
    videoTransform: VideoTransform = VideoTransform.None,
    onVideoSizeChange: ((IntSize) -> Unit)? = null,
    floatingCorner: ElementCallOwnTileCorner? = null,
) {
    // Ringing callees get their own tile.
    if (tile.ring != null) {
        // Because of this early return, a ringing tile ignores every other parameter, and no frame
        // counter or corner animation is created for it.
        RingingCallee(tile = tile, modifier = modifier)
        return
    }
    // Remembered so that the counter survives recomposition; the renderer writes into it and the
    // stats overlay reads from the same instance.
    val frameCounter = remember { TileFrameCounter() }
    // Animated, so switching, for example, from Grid to Spotlight eases the radius from 16.dp down
    // to 0.dp instead of snapping.
    val corner by animateDpAsState(
        targetValue = when (appearance) {
            CallTileAppearance.Grid -> TILE_CORNER
            CallTileAppearance.Floating -> FLOATING_CORNER
            else -> SPOTLIGHT_CORNER
        },
        label = "tileCorner",
    )
    val shape = RoundedCornerShape(corner)
    // Whether the tile has a picture is judged by `videoFrames` being non-null, not by any flag on
    // the tile.
    val description = accessibilityDescription(
        tile = tile,
        hasPicture = videoFrames != null,
        floatingCorner = floatingCorner,
    )
    // Clip comes before background and border, so the fill and ring follow the rounded shape.
    Box(
        modifier = modifier
            .semantics { contentDescription = description }
            .clip(shape)
            .background(ElementCallTheme.colors.bgSubtlePrimary)
            .then(
                when {
                    // Speaker and raised-hand rings are only drawn on grid and floating tiles.
                    tile.isActiveSpeaker && (appearance == CallTileAppearance.Grid || appearance == CallTileAppearance.Floating) ->
                        Modifier.border(ACTIVE_SPEAKER_BORDER, ElementCallTheme.colors.borderActiveSpeaker, shape)
                    // `when` stops at the first match, so an active speaker with a raised hand
                    // shows only the speaker ring.
                    tile.isHandRaised && (appearance == CallTileAppearance.Grid || appearance == CallTileAppearance.Floating) ->
                        Modifier.border(ACTIVE_SPEAKER_BORDER, ElementCallTheme.colors.borderRaisedHand, shape)
                    // The thin thumbnail border appears only on Floating tiles that have no
                    // speaker or hand ring.
                    appearance == CallTileAppearance.Floating ->
                        Modifier.border(FLOATING_BORDER, ElementCallTheme.colors.borderThumbnail, shape)
                    else -> Modifier
                }
            ),
        contentAlignment = Alignment.TopStart,
    ) {
        // With no frame flow the avatar path runs even if the tile has video.
        if (videoFrames != null) {
            CallVideoRenderer(
                frames = videoFrames,
                isMirrored = tile.isVideoMirrored,
                modifier = Modifier.fillMaxSize().graphicsLayer {
                    // Zoom and pan are applied in the graphics layer, so they change only drawing;
                    // the tile's layout size stays the same.
                    scaleX = videoTransform.scale
                    scaleY = videoTransform.scale
                    translationX = videoTransform.offset.x
                    translationY = videoTransform.offset.y
                },
                frameCounter = frameCounter,
                onVideoSizeChange = onVideoSizeChange,
                fit = fit,
            )
        } else {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                // Box draws children in order, so in FullBleed the pulses sit behind the avatar.
                if (appearance == CallTileAppearance.FullBleed) {
                    SpeakingPulses(tile.isActiveSpeaker, ElementCallAvatarSize.spotlight)
                }
                ElementCallAvatar(
                    userId = tile.userId,
                    roomMember = tile.roomMember,
                    size = when (appearance) {
                        // Grid and Floating use the small tile avatar; Spotlight, FullBleed and
                        // Fullscreen use the spotlight size.
                        CallTileAppearance.Grid, CallTileAppearance.Floating -> ElementCallAvatarSize.tile
                        else -> ElementCallAvatarSize.spotlight
                    },
                )
            }
        }
        // The hand moves into the pill only on Spotlight with the name shown. For example, a Grid
        // tile whose hand position is 2 keeps its mic icon in the pill and shows a separate
        // top-start badge reading 2.
        val nameInPill = showName && appearance == CallTileAppearance.Spotlight
        if (showName) {
            NamePill(
                tile = tile,
                modifier = Modifier.align(Alignment.BottomStart).padding(6.dp),
                showsHand = nameInPill,
            )
        }
        // When the name is shown, the pill itself carries the media indicator, so this standalone
        // badge appears only for hidden names.
        if (!showName && tile.isMediaInterrupted) {
            // FullBleed centres the indicator under the large avatar; other appearances put it
            // where the pill would be.
            val indicator = if (appearance == CallTileAppearance.FullBleed) {
                Modifier.align(Alignment.Center).offset(
                    y = ElementCallAvatarSize.spotlight / 2 + FULL_BLEED_INDICATOR_GAP
                )
            } else {
                Modifier.align(Alignment.BottomStart).padding(6.dp)
            }
            MediaIndicatorBadge(state = tile.mediaState, modifier = indicator)
        }
        // Skipped when the pill already shows the hand, so the position is never drawn twice.
        tile.handPosition?.takeIf { !nameInPill }?.let { position ->
            // Fullscreen paints under the floating chrome, so lift it past that row; other screens use the corner directly.
            val badgeModifier = Modifier.align(Alignment.TopStart).padding(
                start = 6.dp,
                top = if (appearance == CallTileAppearance.Fullscreen) FULLSCREEN_CHROME_ROW else 6.dp,
                end = 6.dp,
                bottom = 6.dp,
            )
            ElementCallRaisedHandBadge(position, badgeModifier)
        }
        // Stats are drawn only when a video flow exists, since the overlay reads the counter the
        // renderer fills.
        stats?.takeIf { videoFrames != null }?.let { s ->
            CallTileStatsOverlay(
                frameCounter = frameCounter,
                receiveStats = s.receiveStats,
                audioStats = s.audioStats,
                frameEncryption = s.frameEncryption,
                requestedWidth = s.requestedWidth,
                requestedHeight = s.requestedHeight,
                mediaState = tile.mediaState,
                modifier = Modifier.align(Alignment.TopEnd).padding(4.dp),
            )
        }
    }
}

/**
 * Pill showing a status icon (media state, raised hand, screen share or mic on/off) and the tile's label.
 */
@Composable
fun NamePill(
    tile: CallTileData,
    modifier: Modifier = Modifier,
    showsHand: Boolean = false,
) {
    // `RoundedCornerShape(50)` is 50 percent corners, giving a stadium-shaped pill whatever the
    // text width.
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(50))
            .background(ElementCallTheme.colors.overlayScrim)
            .padding(horizontal = 8.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The hand, when shown here, replaces the mic status icon.
        val hand = tile.handPosition.takeIf { showsHand }

        // An interrupted media state takes the icon slot, unless the hand is shown here, in which
        // case the hand wins.
        if (hand == null && tile.isMediaInterrupted) {
            MediaIndicator(tile.mediaState)
        } else {
            // Icon precedence: hand, then screen share, then no icon when the tile has no detail,
            // then mic off or on.
            val icon: ImageVector? = when {
                hand != null -> ElementCallTheme.icons.handRaised
                tile.isScreenShare -> ElementCallTheme.icons.shareScreenActive
                !tile.hasDetail -> null
                tile.isMuted -> ElementCallTheme.icons.microphoneOff
                else -> ElementCallTheme.icons.microphoneOn
            }
            icon?.let {
                // Mic-off is tinted in the critical colour, unless the hand is shown.
                val tint = if (hand == null && tile.isMuted && !tile.isScreenShare) {
                    ElementCallTheme.colors.iconCritical
                } else {
                    ElementCallTheme.colors.onOverlay
                }

                Icon(
                    imageVector = it,
                    contentDescription = null,
                    modifier = Modifier.size(14.dp),
                    tint = tint,
                )
            }
        }

        // Queue position next to the hand icon.
        hand?.let {
            // Sits right after the hand icon and before the name, so a position of 1 reads as
            // hand, "1", then the label.
            Text(
                text = it.toString(),
                color = ElementCallTheme.colors.onOverlay,
                style = ElementCallTheme.typography.bodySmMedium,
            )
        }

        // Screen shares always use `displayName` in the shared-screen format, even for the local
        // tile, where `label` would have said "you".
        Text(
            text = if (tile.isScreenShare) {
                stringResource(R.string.element_call_shared_screen_name, tile.displayName)
            } else {
                label(tile)
            },
            color = ElementCallTheme.colors.onOverlay,
            style = ElementCallTheme.typography.bodySmMedium,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}

/**
 * Fixed 28.dp height with a 28.dp minimum width, so a one-digit position gives a circle and longer
 * numbers stretch it into a pill. The shadow is applied before the background and uses the same
 * circle shape.
 */
@Composable
fun ElementCallRaisedHandBadge(
    position: Int,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier
            .height(RAISED_HAND_BADGE_SIZE)
            .widthIn(min = RAISED_HAND_BADGE_SIZE)
            .shadow(elevation = 4.dp, shape = CircleShape)
            .background(ElementCallTheme.colors.bgActionPrimaryRest, CircleShape)
            .padding(horizontal = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(2.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = ElementCallTheme.icons.handRaised,
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = ElementCallTheme.colors.iconOnSolidPrimary,
        )
        Text(
            text = position.toString(),
            modifier = Modifier.padding(end = 2.dp),
            color = ElementCallTheme.colors.iconOnSolidPrimary,
            style = ElementCallTheme.typography.bodySmMedium,
        )
    }
}

/**
 * Spoken description for a tile: its label, then the states its icons convey.
 */
@Composable
private fun accessibilityDescription(
    tile: CallTileData,
    hasPicture: Boolean,
    floatingCorner: ElementCallOwnTileCorner?,
): String {
    // Order is fixed: label, camera state, screen share, muted, speaking, hand, corner. The parts
    // are joined by ", ", so a local muted tile without video and with hand position 1 gives
    // label, camera-off text, muted text and hand text.
    val parts = buildList {
        add(label(tile))
        if (tile.isLocal) {
            // Camera state is announced only for the local tile.
            add(stringResource(if (hasPicture) R.string.element_call_a11y_camera_on else R.string.element_call_a11y_camera_off))
        }
        if (tile.isScreenShare) add(stringResource(R.string.element_call_a11y_sharing_screen))
        // Muted is not announced for screen shares.
        if (tile.hasDetail && !tile.isScreenShare && tile.isMuted) {
            add(stringResource(R.string.element_call_a11y_muted))
        }
        if (tile.isActiveSpeaker) add(stringResource(R.string.element_call_a11y_speaking))
        tile.handPosition?.let { add(stringResource(R.string.element_call_a11y_hand_raised_position, it)) }
        // Set only for the own tile placed in a floating corner; `label` maps the corner to its
        // string.
        if (floatingCorner != null) add(stringResource(floatingCorner.label))
    }
    return parts.joinToString(", ")
}

/** String resource naming the own tile's corner, spoken by assistive tech. */
val ElementCallOwnTileCorner.label: Int
    get() = when (this) {
        // The `when` is an expression over the enum, so a new corner value will not compile until
        // it has a branch here and in `moveLabel`.
        ElementCallOwnTileCorner.TOP_LEFT -> R.string.element_call_a11y_corner_top_left
        ElementCallOwnTileCorner.TOP_RIGHT -> R.string.element_call_a11y_corner_top_right
        ElementCallOwnTileCorner.BOTTOM_LEFT -> R.string.element_call_a11y_corner_bottom_left
        ElementCallOwnTileCorner.BOTTOM_RIGHT -> R.string.element_call_a11y_corner_bottom_right
    }

/** String resource for the action moving the own tile to this corner. */
internal val ElementCallOwnTileCorner.moveLabel: Int
    get() = when (this) {
        ElementCallOwnTileCorner.TOP_LEFT -> R.string.element_call_a11y_move_to_top_left
        ElementCallOwnTileCorner.TOP_RIGHT -> R.string.element_call_a11y_move_to_top_right
        ElementCallOwnTileCorner.BOTTOM_LEFT -> R.string.element_call_a11y_move_to_bottom_left
        ElementCallOwnTileCorner.BOTTOM_RIGHT -> R.string.element_call_a11y_move_to_bottom_right
    }

/**
 * Tiles flagged with video get an empty flow, so the renderer path is composed with no frames; the
 * 180 by 135 dp size is a 4:3 tile.
 */
@PreviewsDayNight
@Composable
fun CallTilePreview(
    @PreviewParameter(CallTileDataPreviewParam::class) tile: CallTileData,
) {
    ElementCallPreview {
        CallTile(
            tile = tile,
            videoFrames = if (tile.hasVideo) emptyFlow() else null,
            modifier = Modifier.size(width = 180.dp, height = 135.dp),
        )
    }
}

/**
 * The local participant is always labelled with the "you" string instead of their display name.
 */
@Composable
private fun label(tile: CallTileData): String =
    if (tile.isLocal) stringResource(R.string.element_call_you) else tile.displayName

/**
 * Media state indicator on a circular scrim.
 */
@Composable
private fun MediaIndicatorBadge(
    state: CallTileMediaState,
    modifier: Modifier = Modifier,
) {
    // The circular scrim gives the bare indicator a backing when no pill is around it.
    Box(
        modifier = modifier
            .clip(CircleShape)
            .background(ElementCallTheme.colors.overlayScrim)
            .padding(6.dp),
        contentAlignment = Alignment.Center,
    ) {
        MediaIndicator(state)
    }
}

/**
 * Small icon or spinner for a [CallTileMediaState] on its own; the caller provides any backing.
 * Announced via the state's label.
 */
@Composable
private fun MediaIndicator(state: CallTileMediaState) {
    // Every state gets a label, which becomes the icon's content description whichever icon is
    // drawn.
    val label = stringResource(
        when (state) {
            CallTileMediaState.LIVE, CallTileMediaState.RECONNECTING -> R.string.element_call_a11y_media_reconnecting
            CallTileMediaState.CONNECTING -> R.string.element_call_a11y_media_connecting
            CallTileMediaState.UNDECRYPTABLE -> R.string.element_call_a11y_media_undecryptable
            CallTileMediaState.KEYS_MISSING -> R.string.element_call_a11y_media_keys_missing
            CallTileMediaState.KEY_INVALID -> R.string.element_call_a11y_media_key_invalid
            CallTileMediaState.NOT_ENCRYPTED -> R.string.element_call_a11y_media_not_encrypted
        }
    )
    // These three key and encryption states get the static key-off icon; all other states fall
    // through to the spinner.
    if (state == CallTileMediaState.KEYS_MISSING || state == CallTileMediaState.KEY_INVALID ||
        state == CallTileMediaState.NOT_ENCRYPTED) {
        // Key problems get a static key-off icon instead of a spinner.
        Icon(
            imageVector = ElementCallTheme.icons.keyOff,
            contentDescription = label,
            modifier = Modifier.size(14.dp),
            tint = when (state) {
                // Missing keys use the neutral overlay tint; an invalid key and unencrypted media
                // use the critical colour.
                CallTileMediaState.KEYS_MISSING -> ElementCallTheme.colors.onOverlay
                else -> ElementCallTheme.colors.iconCritical
            },
        )
    } else {
        // Rotating spinner, held still when reduced motion is on.
        val phase = if (rememberReduceMotion()) {
            // With reduced motion on, the spinner stays at 0 degrees.
            0f
        } else {
            // One full turn per 1000 ms with linear easing; restarting from 0 after 360 looks
            // continuous because both angles are the same.
            rememberInfiniteTransition(label = "spinner").animateFloat(
                initialValue = 0f,
                targetValue = 360f,
                animationSpec = infiniteRepeatable(tween(durationMillis = 1000, easing = LinearEasing)),
                label = "turn",
            ).value
        }
        // Rotation is set in the graphics layer, so each animation frame changes only drawing, not
        // layout.
        Icon(
            imageVector = ElementCallTheme.icons.spinner,
            contentDescription = label,
            modifier = Modifier.size(14.dp).graphicsLayer { rotationZ = phase },
            tint = ElementCallTheme.colors.iconSecondary,
        )
    }
}
