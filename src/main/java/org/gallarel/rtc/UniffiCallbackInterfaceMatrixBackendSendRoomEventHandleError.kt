package org.gallarel.rtc

// Reports a failed call back to Rust with an empty return buffer and the given call status.
internal class UniffiCallbackInterfaceMatrixBackendSendRoomEventHandleError(
    private val uniffiFutureCallback: UniffiForeignFutureCompleteRustBuffer,
    private val uniffiCallbackData: Long,
) : (UniffiRustCallStatus.ByValue) -> Unit {
    override fun invoke(
        uniffiCallStatus: UniffiRustCallStatus.ByValue,
    ) {
        // No value is returned on failure, so an empty buffer fills the return slot; the outcome
        // travels in the status.
        uniffiFutureCallback.callback(
            uniffiCallbackData,
            UniffiForeignFutureStructRustBuffer.UniffiByValue(
                RustBuffer.ByValue(),
                uniffiCallStatus,
            )
        )
    }
}
