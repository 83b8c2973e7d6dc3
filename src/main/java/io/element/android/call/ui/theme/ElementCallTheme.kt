/*
 * Holds the call UI's fixed design tokens and the hook through which a host app puts in its own
 * avatar. The ElementCallTheme object hands out one shared instance each of colours, icons and
 * typography. Their constructors are internal, so other modules reach them only through that
 * object. Only the avatar varies: the ElementCallTheme composable writes it into
 * LocalElementCallAvatar, and avatars drawn inside its content read that local. With no host
 * style, or no provider at all, they get the same default lambda.
 */
package io.element.android.call.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp
import io.element.android.call.ui.R

/**
 * The call UI's design tokens. The call screen is always dark, so the colours are one dark set;
 * only the avatar comes from the host, through [ElementCallStyle].
 */
object ElementCallTheme {
    /**
     * Built once, when the object is first touched, and shared by every reader, so these hold no
     * per-screen state.
     */
    val colors = ElementCallColors()
    val icons = ElementCallIcons()
    val typography = ElementCallTypography()
}

/** The avatar that [ElementCallAvatar] draws: the host's, else [DefaultElementCallAvatar]. */
internal val LocalElementCallAvatar = staticCompositionLocalOf<@Composable (ElementCallAvatarData, Dp) -> Unit> {
    // This is the value read when no ElementCallTheme encloses the caller. It is the same
    // reference that ElementCallTheme provides for a null style, so both paths draw the same
    // avatar.
    ComposableSingletonsElementCallThemeKt.lambda1511666312
}

/** Gives the call UI in [content] the host's [style]; a null style keeps the default avatar. */
@Composable
fun ElementCallTheme(
    style: ElementCallStyle? = null,
    content: @Composable () -> Unit,
) {
    // The local is static, so providing a different avatar value recomposes all of content, not
    // only the avatars that read it. A style whose lambda changes between compositions therefore
    // redraws the whole call UI.
    CompositionLocalProvider(
        LocalElementCallAvatar provides (style?.avatar ?: ComposableSingletonsElementCallThemeKt.lambda1511666312),
        content = content,
    )
}

/**
 * One fixed dark palette with no light counterpart. Several tokens repeat a value, for example
 * borderActiveSpeaker, borderSpeakingAvatar and iconAccent, or textCritical and iconCritical. They
 * are separate vals, so changing one leaves the others as they are.
 */
@Immutable
class ElementCallColors internal constructor() {
    val bgCanvas = Color(0xFF101317)
    val bgSubtlePrimary = Color(0xFF26282D)
    val bgSubtleSecondary = Color(0xFF1D1F24)
    val bgActionPrimaryRest = Color(0xFFEBEEF2)
    val barBackground = Color(0xFF0B6B47)
    val overlayScrim = Color(0x99000000)
    val onOverlay = Color.White
    val textPrimary = Color(0xFFEBEEF2)
    val textSecondary = Color(0xFF9FA6B0)
    val textCritical = Color(0xFFFF5F5F)
    val iconPrimary = Color(0xFFEBEEF2)
    val iconSecondary = Color(0xFF9FA6B0)
    val iconAccent = Color(0xFF1BC47D)
    val iconCritical = Color(0xFFFF5F5F)
    val iconOnSolidPrimary = Color(0xFF101317)
    val borderControl = Color(0xFF4A4F57)
    val borderInteractiveSecondary = Color(0xFF6B717A)
    val borderThumbnail = Color(0xFF4A4F57)
    val borderActiveSpeaker = Color(0xFF1BC47D)
    val borderRaisedHand = Color(0xFFF5B82E)
    val borderSpeakingAvatar = Color(0xFF1BC47D)
    val speakingPulse = Color(0x661BC47D)
    val controlActiveBackground = Color(0xFFEBEEF2)
    val controlActiveContent = Color(0xFF101317)
    val hangUp = Color(0xFFE0272D)
    val sharingAccent = Color(0xFF5CB8FF)
}

/** The call UI's icons, loaded from its drawables. */
@Immutable
class ElementCallIcons internal constructor() {
    /**
     * Each getter is composable, so an icon can be read only inside composition. Every read goes
     * through icon, which loads the vector from this module's drawables by resource id.
     */
    val bluetooth: ImageVector @Composable get() = icon(R.drawable.ic_element_call_bluetooth_output)
    val cameraOff: ImageVector @Composable get() = icon(R.drawable.ic_element_call_video_call_off_solid)
    val cameraOn: ImageVector @Composable get() = icon(R.drawable.ic_element_call_video_call_solid)
    val chevronRight: ImageVector @Composable get() = icon(R.drawable.ic_element_call_chevron_right)
    val developerOptions: ImageVector @Composable get() = icon(R.drawable.ic_element_call_advanced_settings)
    val earpiece: ImageVector @Composable get() = icon(R.drawable.ic_element_call_voice_call_solid)
    val error: ImageVector @Composable get() = icon(R.drawable.ic_element_call_error_solid)
    val handRaised: ImageVector @Composable get() = icon(R.drawable.ic_element_call_raised_hand_solid)
    val hangUp: ImageVector @Composable get() = icon(R.drawable.ic_element_call_end_call)
    val headphones: ImageVector @Composable get() = icon(R.drawable.ic_element_call_headphones_solid)
    val interruptions: ImageVector @Composable get() = icon(R.drawable.ic_element_call_info_solid)
    val keyOff: ImageVector @Composable get() = icon(R.drawable.ic_element_call_key_off_solid)
    val microphoneOff: ImageVector @Composable get() = icon(R.drawable.ic_element_call_mic_off_solid)
    val microphoneOn: ImageVector @Composable get() = icon(R.drawable.ic_element_call_mic_on_solid)
    val minimize: ImageVector @Composable get() = icon(R.drawable.ic_element_call_collapse)
    val more: ImageVector @Composable get() = icon(R.drawable.ic_element_call_overflow_vertical)
    val preferences: ImageVector @Composable get() = icon(R.drawable.ic_element_call_preferences)
    val reaction: ImageVector @Composable get() = icon(R.drawable.ic_element_call_reaction_solid)
    val selected: ImageVector @Composable get() = icon(R.drawable.ic_element_call_check)
    val shareScreen: ImageVector @Composable get() = icon(R.drawable.ic_element_call_share_screen)
    val shareScreenActive: ImageVector @Composable get() = icon(R.drawable.ic_element_call_share_screen_solid)
    val speaker: ImageVector @Composable get() = icon(R.drawable.ic_element_call_volume_on_solid)
    val spinner: ImageVector @Composable get() = icon(R.drawable.ic_element_call_spinner)
    val switchCamera: ImageVector @Composable get() = icon(R.drawable.ic_element_call_switch_camera_solid)
    val unavailable: ImageVector @Composable get() = icon(R.drawable.ic_element_call_close)

    /**
     * The single path from a drawable id to an ImageVector for all the getters above, so a change
     * to how icons load is made here once.
     */
    @Composable
    private fun icon(id: Int) = ImageVector.vectorResource(id)
}

/**
 * Font sizes from 11 to 20 sp, each paired with a fixed line height. The Regular styles leave
 * fontWeight unset, so the weight comes from the style that Text merges them with. The Medium and
 * Bold styles fix the weight themselves.
 */
@Immutable
class ElementCallTypography internal constructor() {
    val headingMdBold = TextStyle(fontSize = 20.sp, lineHeight = 27.sp, fontWeight = FontWeight.Bold)
    val bodyLgMedium = TextStyle(fontSize = 16.sp, lineHeight = 22.sp, fontWeight = FontWeight.Medium)
    val bodyMdMedium = TextStyle(fontSize = 14.sp, lineHeight = 20.sp, fontWeight = FontWeight.Medium)
    val bodyMdRegular = TextStyle(fontSize = 14.sp, lineHeight = 20.sp)
    val bodySmMedium = TextStyle(fontSize = 12.sp, lineHeight = 17.sp, fontWeight = FontWeight.Medium)
    val bodySmRegular = TextStyle(fontSize = 12.sp, lineHeight = 17.sp)
    val bodyXsMedium = TextStyle(fontSize = 11.sp, lineHeight = 14.sp, fontWeight = FontWeight.Medium)
    val bodyXsRegular = TextStyle(fontSize = 11.sp, lineHeight = 14.sp)
}
