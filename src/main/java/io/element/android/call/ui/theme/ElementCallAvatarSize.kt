package io.element.android.call.ui.theme

import androidx.compose.ui.unit.dp

/** The avatar sizes of the call UI's tiles. */
object ElementCallAvatarSize {
    /** A grid tile or the floating own tile. */
    val tile = 56.dp

    /** The spotlight, full-bleed and full-screen tiles, and picture-in-picture. */
    val spotlight = 112.dp
}
