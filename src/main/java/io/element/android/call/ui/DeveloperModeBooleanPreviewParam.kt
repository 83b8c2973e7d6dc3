/*
 * Feeds previews both developer mode states, off first, then on.
 */
package io.element.android.call.ui

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

class DeveloperModeBooleanPreviewParam : PreviewParameterProvider<Boolean> {
    override val values = sequenceOf(false, true)
}
