/*
 * Completes a foreign future with a list of FfiEventIn, serializing the list into a RustBuffer and
 * sending it with a default call status and the stored callback data.
 */
package org.gallarel.rtc

private class RelationsUniffiHandleSuccess(
    private val `uniffiFutureCallback`: UniffiForeignFutureCompleteRustBuffer,
    private val `uniffiCallbackData`: Long,
) : (`kotlin`.collections.List<FfiEventIn>) -> Unit {
    /**
     * write() copies the struct's fields into native memory before the callback receives it by
     * value.
     */
    override fun invoke(`returnValue`: kotlin.collections.List<FfiEventIn>) =
        `uniffiFutureCallback`.callback(
            `uniffiCallbackData`,
            UniffiForeignFutureStructRustBuffer.UniffiByValue(
                FfiConverterSequenceTypeFfiEventIn.lower(`returnValue`),
                UniffiRustCallStatus.ByValue()
            ).also { it.write() },
        )
}
