package org.maplibre.compose.mlnffi

/**
 * Result of one FFI-owned render-target frame attempt.
 *
 * [Rendered] carries an optional [Rendered.projection] for the frame. [RetryNextFrame] asks for
 * a fresh frame on the next pulse. [AwaitUpdate] means no frame is pending, so the caller waits
 * for the next engine update instead of polling.
 */
internal sealed interface MlnFfiFrameResult {
    /** The frame was rendered. */
    data class Rendered(val projection: MlnFfiMapFrameProjection? = null) : MlnFfiFrameResult

    /** The frame could not be completed; try a fresh frame on the next pulse. */
    data object RetryNextFrame : MlnFfiFrameResult

    /** No frame is currently pending; wait for the next update instead of polling. */
    data object AwaitUpdate : MlnFfiFrameResult
}
