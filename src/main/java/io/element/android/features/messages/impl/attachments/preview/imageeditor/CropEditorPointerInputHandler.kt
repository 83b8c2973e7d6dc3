/*
 * Turns drag gestures on the crop editor into updated normalized crop rectangles. When a drag
 * starts, it picks a drag target from the touch point, the image rect's top-left and size, the
 * current crop and the touch radius, and stores that target in shared state. Ending or cancelling
 * the drag clears the target. Each move while a target is set converts the pixel delta into
 * fractions of the image size and passes the changed crop to the callback.
 */
package io.element.android.features.messages.impl.attachments.preview.imageeditor

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

internal class CropEditorPointerInputHandler(
    private val imageRect: MutableState<Rect>,
    private val latestCropRect: State<NormalizedCropRect>,
    private val touchRadiusPx: State<Float>,
    private val dragTarget: MutableState<CropDragTarget?>,
    private val onCropRectChange: (NormalizedCropRect) -> Unit,
) : PointerInputEventHandler {

    override suspend fun PointerInputScope.invoke() {
        // Moves are ignored while the drag target is null, so they leave the crop unchanged.
        detectDragGestures(
            onDragStart = { startPosition: Offset ->
                val rect = imageRect.value.topLeft
                val latestCrop = latestCropRect.value
                val bounds = imageRect.value.width to imageRect.value.height
                dragTarget.value = detectDragTarget(
                    startPosition,
                    rect,
                    latestCrop,
                    Size(bounds.first, bounds.second),
                    touchRadiusPx.value,
                )
            },
            onDragEnd = {
                dragTarget.value = null
            },
            onDragCancel = {
                dragTarget.value = null
            },
        ) { change: PointerInputChange, dragAmount: Offset ->
            val target = dragTarget.value ?: return@detectDragGestures
            // Marks the move as consumed, so other pointer handlers see it as already taken.
            change.consume()
            // Fall back to the pointer input area when the image rect has no size yet
            val gestureAreaWidth = imageRect.value.width.takeIf { it > 0f } ?: size.width.toFloat()
            val gestureAreaHeight = imageRect.value.height.takeIf { it > 0f } ?: size.height.toFloat()
            // For example, a 50 px horizontal drag over a 500 px wide image gives a change of 0.1
            // in x.
            onCropRectChange(
                latestCropRect.value.applyChange(
                    target,
                    dragAmount.x / gestureAreaWidth,
                    dragAmount.y / gestureAreaHeight,
                )
            )
        }
    }
}
