/*
 * Gives FunctionReferenceImpl the arity 2, the bound session, its class, the method name and its
 * JVM signature. Reflection and equality checks then treat this object as a bound reference to
 * publishAudioLevel.
 */
package io.element.android.call.impl.rtc

import io.element.android.call.api.rtc.MatrixRtcAudioLevel
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.FunctionReferenceImpl

/** Reference to the [RustMatrixRtcMediaSession.publishAudioLevel] function, to be passed as a callback. */
internal class PublishAudioLevelFunction(
    receiver: RustMatrixRtcMediaSession,
) : FunctionReferenceImpl(
    2,
    receiver,
    RustMatrixRtcMediaSession::class.java,
    "publishAudioLevel",
    "publishAudioLevel(Ljava/lang/String;Lio/element/android/call/api/rtc/MatrixRtcAudioLevel;)V",
    0,
), Function2<String, MatrixRtcAudioLevel, Any?> {
    /**
     * Forwards both arguments to the bound receiver. The cast holds because the constructor only
     * accepts a RustMatrixRtcMediaSession.
     */
    override fun invoke(memberId: String, level: MatrixRtcAudioLevel) {
        (receiver as RustMatrixRtcMediaSession).publishAudioLevel(memberId, level)
    }
}
