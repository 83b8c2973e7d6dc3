/*
 * Completes a void foreign future on success. The call returns nothing, so the result holds only a
 * default-constructed call status.
 */
package org.gallarel.rtc

private class CancelDelayedEventHandleSuccess(
    private val uniffiFutureCallback: UniffiForeignFutureCompleteVoid,
    private val uniffiCallbackData: Long,
) : (Unit) -> Unit {
    override fun invoke(returnValue: Unit) {
        val uniffiResult = UniffiForeignFutureStructVoid.UniffiByValue(
            UniffiRustCallStatus.ByValue(),
        )
        // Copies the struct's fields into native memory before the callback reads them.
        uniffiResult.write();
        uniffiFutureCallback.callback(
            uniffiCallbackData,
            uniffiResult,
        );
    }
}
