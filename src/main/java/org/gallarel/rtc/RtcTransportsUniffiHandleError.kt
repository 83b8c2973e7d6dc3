/*
 * Completes a string-returning foreign future with an error, forwarding the given status together
 * with the stored callback data.
 */
package org.gallarel.rtc

private class RtcTransportsUniffiHandleError(
    private val `uniffiFutureCallback`: UniffiForeignFutureCompleteRustBuffer,
    private val `uniffiCallbackData`: Long,
) : (UniffiRustCallStatus.ByValue) -> Unit {
    /**
     * An empty default RustBuffer fills the value slot, because this struct always carries a value
     * and a status together.
     */
    override fun invoke(`callStatus`: UniffiRustCallStatus.ByValue) =
        `uniffiFutureCallback`.callback(
            `uniffiCallbackData`,
            UniffiForeignFutureStructRustBuffer.UniffiByValue(
                RustBuffer.ByValue(),
                `callStatus`,
            ),
        )
}
