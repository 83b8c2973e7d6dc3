package io.element.android.features.messages.impl.attachments.preview.imageeditor

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import kotlin.math.abs

/**
 * The smallest width or height of a crop, as a fraction of the image.
 */
private const val MIN_CROP_SIZE = 0.1f

/**
 * A crop of an image, its edges given as fractions of the image's width and height (0 to 1).
 */
data class NormalizedCropRect(
    val left: Float = 0f,
    val top: Float = 0f,
    val right: Float = 1f,
    val bottom: Float = 1f,
)

/**
 * What a drag on the crop overlay moves: one edge, one corner (its two edges) or the whole crop.
 */
enum class CropDragTarget(
    val left: Boolean = false,
    val top: Boolean = false,
    val right: Boolean = false,
    val bottom: Boolean = false,
) {
    Move,
    Left(left = true),
    Top(top = true),
    Right(right = true),
    Bottom(bottom = true),
    TopLeft(left = true, top = true),
    TopRight(top = true, right = true),
    BottomLeft(left = true, bottom = true),
    BottomRight(right = true, bottom = true),
}

/**
 * The target under [position], for a crop of an image drawn at [imageTopLeft] with [imageSize]:
 * a corner or edge within [touchRadiusPx] of it, else the crop itself when inside it, else null.
 */
internal fun detectDragTarget(
    position: Offset,
    imageTopLeft: Offset,
    cropRect: NormalizedCropRect,
    imageSize: Size,
    touchRadiusPx: Float,
): CropDragTarget? {
    val left = imageTopLeft.x + cropRect.left * imageSize.width
    val right = imageTopLeft.x + cropRect.right * imageSize.width
    val top = imageTopLeft.y + cropRect.top * imageSize.height
    val bottom = imageTopLeft.y + cropRect.bottom * imageSize.height
    val withinX = position.x in (left - touchRadiusPx)..(right + touchRadiusPx)
    val withinY = position.y in (top - touchRadiusPx)..(bottom + touchRadiusPx)
    val nearLeft = withinY && abs(position.x - left) <= touchRadiusPx
    val nearRight = withinY && !nearLeft && abs(position.x - right) <= touchRadiusPx
    val nearTop = withinX && abs(position.y - top) <= touchRadiusPx
    val nearBottom = withinX && !nearTop && abs(position.y - bottom) <= touchRadiusPx
    return when {
        nearLeft && nearTop -> CropDragTarget.TopLeft
        nearRight && nearTop -> CropDragTarget.TopRight
        nearLeft && nearBottom -> CropDragTarget.BottomLeft
        nearRight && nearBottom -> CropDragTarget.BottomRight
        nearLeft -> CropDragTarget.Left
        nearRight -> CropDragTarget.Right
        nearTop -> CropDragTarget.Top
        nearBottom -> CropDragTarget.Bottom
        position.x in left..right && position.y in top..bottom -> CropDragTarget.Move
        else -> null
    }
}

/**
 * This crop with the edges of [target] moved by [dx] and [dy] (fractions of the image), kept
 * inside the image and no smaller than the minimum crop; a move keeps the crop's size.
 */
internal fun NormalizedCropRect.applyChange(target: CropDragTarget, dx: Float, dy: Float): NormalizedCropRect {
    if (target == CropDragTarget.Move) {
        val moveX = dx.coerceIn(-left, 1f - right)
        val moveY = dy.coerceIn(-top, 1f - bottom)
        return NormalizedCropRect(left + moveX, top + moveY, right + moveX, bottom + moveY)
    }
    return NormalizedCropRect(
        left = if (target.left) (left + dx).coerceIn(0f, right - MIN_CROP_SIZE) else left,
        top = if (target.top) (top + dy).coerceIn(0f, bottom - MIN_CROP_SIZE) else top,
        right = if (target.right) (right + dx).coerceIn(left + MIN_CROP_SIZE, 1f) else right,
        bottom = if (target.bottom) (bottom + dy).coerceIn(top + MIN_CROP_SIZE, 1f) else bottom,
    )
}
