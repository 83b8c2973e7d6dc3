package io.element.android.features.callnative.api

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Renders [content] within the native call host, using the given [modifier].
 */
interface NativeCallHost {
    /**
     * The content lambda takes a Modifier argument supplied by the host implementation.
     */
    @Composable
    fun Render(
        modifier: Modifier,
        content: @Composable (Modifier) -> Unit
    )
}
