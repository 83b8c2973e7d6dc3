/*
 * Reports an error status to a foreign future that has no return value, passing back the callback
 * data the handler was created with.
 */
package org.gallarel.rtc

private class RestartDelayedEventUniffiHandleError(
    private val `uniffiFutureCallback`: UniffiForeignFutureCompleteVoid,
    private val `uniffiCallbackData`: Long,
) : (UniffiRustCallStatus.ByValue) -> Unit {
    /**
     * The status is forwarded unchanged, since this struct has no value slot to fill.
     */
    override fun invoke(`callStatus`: UniffiRustCallStatus.ByValue) =
        `uniffiFutureCallback`.callback(
            `uniffiCallbackData`,
            UniffiForeignFutureStructVoid.UniffiByValue(
                `callStatus`,
            ),
        )
}
