package org.gallarel.rtc

internal class OpenIdTokenUniffiHandleSuccess(
    private val uniffiFutureCallback: UniffiForeignFutureCompleteRustBuffer,
    private val uniffiCallbackData: Long
) : (FfiOpenIdToken) -> Unit {
    override operator fun invoke(returnValue: FfiOpenIdToken) {
        // A default call status marks success, and the token is lowered into a RustBuffer for the
        // return slot.
        val uniffiResult = UniffiForeignFutureStructRustBuffer.UniffiByValue(
            FfiConverterTypeFfiOpenIdToken.lower(returnValue),
            UniffiRustCallStatus.ByValue(),
        )
        // Write the struct fields to native memory before handing it to the callback
        uniffiResult.write()
        uniffiFutureCallback.callback(uniffiCallbackData, uniffiResult)
        
    }
}
