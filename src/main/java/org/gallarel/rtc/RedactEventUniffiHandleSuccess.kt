package org.gallarel.rtc

internal class RedactEventUniffiHandleSuccess(
    private val uniffiFutureCallback: UniffiForeignFutureCompleteVoid,
    private val uniffiCallbackData: Long
) : (Unit) -> Unit {
    override operator fun invoke(returnValue: Unit) {
        // There is nothing to lower for Unit, so a default call status alone reports success.
        val uniffiResult = UniffiForeignFutureStructVoid.UniffiByValue(UniffiRustCallStatus.ByValue())
        // Write the struct fields to native memory before handing it to the callback
        uniffiResult.write()
        uniffiFutureCallback.callback(uniffiCallbackData, uniffiResult)
        
    }
}
