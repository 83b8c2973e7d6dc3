/*
 * Wraps a controller as a two-argument function value: invoking it forwards a member id and stream
 * kind to that controller's videoFrames and returns the resulting frame flow.
 */
package io.element.android.call.ui

import io.element.android.call.api.ElementCallController
import io.element.android.call.api.rtc.MatrixRtcStreamKind
import io.element.android.call.api.rtc.MatrixRtcVideoFrame
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlinx.coroutines.flow.Flow

/** A reference to [ElementCallController.videoFrames] bound to the given controller. */
internal class VideoFramesFunction(receiver: Any) : FunctionReferenceImpl(
    2,
    receiver,
    ElementCallController::class.java,
    "videoFrames",
    "videoFrames(Ljava/lang/String;Lio/element/android/call/api/rtc/MatrixRtcStreamKind;)Lkotlinx/coroutines/flow/Flow;",
    0,
),
    (String, MatrixRtcStreamKind) -> Any? {
    /**
     * Narrows the function type's Any? result to Flow, which an override may do.
     */
    override fun invoke(
        memberId: String,
        kind: MatrixRtcStreamKind
    ): Flow<MatrixRtcVideoFrame> {
        // Throws ClassCastException if the constructor was given a receiver that is not a
        // controller.
        return (receiver as ElementCallController).videoFrames(
            memberId,
            kind
        )
    }
}
