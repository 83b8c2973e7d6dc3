/*
 * Completes a string-returning foreign future with a result, lowering the string into a RustBuffer
 * and pairing it with a default call status.
 */
package org.gallarel.rtc

private class RtcTransportsUniffiHandleSuccess(
    private val `uniffiFutureCallback`: UniffiForeignFutureCompleteRustBuffer,
    private val `uniffiCallbackData`: Long,
) : (kotlin.String) -> Unit {
    /**
     * write() flushes the struct's fields to native memory before the struct is passed by value to
     * the callback.
     */
    override fun invoke(`returnValue`: kotlin.String) =
        `uniffiFutureCallback`.callback(
            `uniffiCallbackData`,
            UniffiForeignFutureStructRustBuffer.UniffiByValue(
                FfiConverterString.lower(`returnValue`),
                UniffiRustCallStatus.ByValue()
            ).also { it.write() },
        )
}
