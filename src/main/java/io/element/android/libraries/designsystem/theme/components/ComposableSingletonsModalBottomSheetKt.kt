/*
 * Holds reusable composable lambdas for a modal bottom sheet: a standard drag handle, two lambdas
 * that each render ContentToPreview, and column content showing a single text label.
 */
package io.element.android.libraries.designsystem.theme.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

object ComposableSingletonsModalBottomSheetKt {
    internal val `lambda-1`: @Composable () -> Unit = {
        BottomSheetDefaults.DragHandle()
    }

    internal val `lambda-2`: @Composable () -> Unit = {
        ContentToPreview()
    }

    internal val `lambda-3`: @Composable () -> Unit = {
        ContentToPreview()
    }

    /**
     * Padding comes before background in the chain, so the green fill covers only the text inside
     * the 16dp side insets and the 20dp bottom inset.
     */
    internal val `lambda-4`: @Composable ColumnScope.() -> Unit = {
        Text(text = "Sheet Content", modifier = Modifier.padding(start = 16.dp, end = 16.dp, bottom = 20.dp).background(color = Color.Green))
    }
}
