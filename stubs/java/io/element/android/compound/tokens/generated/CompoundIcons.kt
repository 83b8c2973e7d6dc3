/*
 * Stand-in for the icon set of the app's maker's design-token library, which can't be used here.
 * Each icon that the project calls is one plain solid shape (no drawn art); icons shown side by
 * side get different shapes so that they can be told apart.
 */
package io.element.android.compound.tokens.generated

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.addPathNodes
import androidx.compose.ui.unit.dp

object CompoundIcons {
    private const val CIRCLE = "M12,3a9,9 0,1 1,0 18a9,9 0,1 1,0 -18z"
    private const val SQUARE = "M4,4h16v16h-16z"
    private const val DIAMOND = "M12,2l10,10l-10,10l-10,-10z"
    private const val BAR = "M10,3h4v18h-4z"
    private const val TRIANGLE_UP = "M12,3l9,18h-18z"
    private const val TRIANGLE_DOWN = "M3,3h18l-9,18z"
    private const val TRIANGLE_LEFT = "M21,3v18l-18,-9z"
    private const val TRIANGLE_RIGHT = "M3,3l18,9l-18,9z"

    private val icons = HashMap<String, ImageVector>()

    private fun icon(name: String, path: String): ImageVector = icons.getOrPut(name) {
        ImageVector.Builder(name, 24.dp, 24.dp, 24f, 24f)
            .addPath(addPathNodes(path), fill = SolidColor(Color.Black))
            .build()
    }

    fun ArrowLeft() = icon("ArrowLeft", TRIANGLE_LEFT)
    fun Chat() = icon("Chat", CIRCLE)
    fun ChatProblem() = icon("ChatProblem", DIAMOND)
    fun Download() = icon("Download", TRIANGLE_DOWN)
    fun Filter() = icon("Filter", SQUARE)
    fun FlipHorizontal() = icon("FlipHorizontal", TRIANGLE_RIGHT)
    fun FlipVertical() = icon("FlipVertical", TRIANGLE_UP)
    fun OverflowVertical() = icon("OverflowVertical", BAR)
    fun RotateLeft() = icon("RotateLeft", TRIANGLE_LEFT)
    fun Search() = icon("Search", CIRCLE)
    fun ShareAndroid() = icon("ShareAndroid", TRIANGLE_UP)
}
