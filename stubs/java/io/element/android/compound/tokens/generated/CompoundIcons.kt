/*
 * Stand-in for the icon set of the app's maker's design-token library, which can't be used here.
 * Each icon that the project calls is a drawable in src/main/res holding one plain solid shape;
 * icons shown side by side get different shapes so that they can be told apart.
 */
package io.element.android.compound.tokens.generated

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import io.element.android.compound.R

object CompoundIcons {
    @Composable fun ArrowLeft() = icon(R.drawable.ic_compound_arrow_left)
    @Composable fun Chat() = icon(R.drawable.ic_compound_chat)
    @Composable fun ChatProblem() = icon(R.drawable.ic_compound_chat_problem)
    @Composable fun Download() = icon(R.drawable.ic_compound_download)
    @Composable fun Filter() = icon(R.drawable.ic_compound_filter)
    @Composable fun FlipHorizontal() = icon(R.drawable.ic_compound_flip_horizontal)
    @Composable fun FlipVertical() = icon(R.drawable.ic_compound_flip_vertical)
    @Composable fun OverflowVertical() = icon(R.drawable.ic_compound_overflow_vertical)
    @Composable fun RotateLeft() = icon(R.drawable.ic_compound_rotate_left)
    @Composable fun Search() = icon(R.drawable.ic_compound_search)
    @Composable fun ShareAndroid() = icon(R.drawable.ic_compound_share_android)

    @Composable
    private fun icon(id: Int): ImageVector = ImageVector.vectorResource(id)
}
