/*
 * Builds a border brush from two linear gradients of the same colour pair: a vertical one at 0.9
 * alpha and a diagonal one at 0.7 alpha. Both are combined into one shader sized to the drawn
 * area, and equality rests on the identity of the gradient object.
 */
package io.element.android.call.ui.theme

import android.graphics.ComposeShader
import android.graphics.PorterDuff
import android.graphics.Shader
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.geometry.center
import androidx.compose.ui.graphics.LinearGradientShader
import androidx.compose.ui.graphics.ShaderBrush
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin

/**
 * A [ShaderBrush] filling the size of the node.
 */
private class BorderGradientBrush(
    private val gradient: ElementCallBorderGradient,
) : ShaderBrush() {
    private companion object {
        /**
         * Uses the CSS angle convention, where 0 points up and angles turn clockwise, as the sin
         * and minus-cos direction below shows.
         */
        const val DIAGONAL_CSS_DEGREES = 119.36
    }

    override fun createShader(size: Size): Shader {
        val verticalBrush = LinearGradientShader(
            from = Offset.Zero,
            to = Offset(0F, size.height),
            colors = listOf(
                gradient.from.copy(alpha = 0.9f),
                gradient.to.copy(alpha = 0.9f),
            ),
        )
        val angle = Math.toRadians(DIAGONAL_CSS_DEGREES)
        // For 119.36 degrees the direction is about (0.87, 0.49), pointing right and down.
        val direction = Offset(
            x = sin(angle).toFloat(),
            y = -cos(angle).toFloat(),
        )
        // Distance from the centre to the farthest corner, projected onto the gradient direction.
        val averageSegment = (
            abs(size.width * direction.x)
                + abs(size.height * direction.y)
            ) / 2F
        // Example: a 100 by 200 area has a half-length of about 93, so the gradient runs from
        // about (-31, 55) to (131, 145) through the centre (50, 100).
        val midPoint = size.center
        val diagonalBrush = LinearGradientShader(
            from = Offset(
                x = midPoint.x - (averageSegment * direction.x),
                y = midPoint.y - (averageSegment * direction.y),
            ),
            to = Offset(
                x = midPoint.x + (averageSegment * direction.x),
                y = midPoint.y + (averageSegment * direction.y),
            ),
            colors = listOf(
                gradient.from.copy(alpha = 0.7f),
                gradient.to.copy(alpha = 0.7f),
            ),
        )
        // The vertical shader is the source here, drawn over the diagonal one.
        return ComposeShader(diagonalBrush, verticalBrush, PorterDuff.Mode.SRC_OVER)
    }

    override fun equals(other: Any?): Boolean {
        if (other !is BorderGradientBrush) return false

        // This is a reference check, consistent with hashCode because one instance always gives
        // one hash.
        return other.gradient === gradient
    }

    override fun hashCode(): Int {
        return gradient.hashCode()
    }
}
