/*
 * Signals completion to a foreign future with no return value; the Unit result is ignored and only
 * a status is sent.
 */
package org.gallarel.rtc

private class RestartDelayedEventUniffiHandleSuccess(
    private val `uniffiFutureCallback`: UniffiForeignFutureCompleteVoid,
    private val `uniffiCallbackData`: Long,
) : (Unit) -> Unit {
    /**
     * A freshly constructed status is sent, and write() pushes the struct into native memory
     * before the callback.
     */
    override fun invoke(`returnValue`: Unit) =
        `uniffiFutureCallback`.callback(
            `uniffiCallbackData`,
            UniffiForeignFutureStructVoid.UniffiByValue(
                UniffiRustCallStatus.ByValue()
            ).also { it.write() },
        )
}
