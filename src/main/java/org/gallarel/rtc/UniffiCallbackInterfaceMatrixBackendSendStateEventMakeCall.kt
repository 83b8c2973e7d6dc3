/*
 * Carries one state-event send from Rust into the Kotlin backend. The four string buffers are
 * lifted in declaration order, and the suspend result of sendStateEvent is returned unchanged for
 * the caller to report.
 */
package org.gallarel.rtc

// Lifts the Rust arguments and calls the backend implementation.
internal class UniffiCallbackInterfaceMatrixBackendSendStateEventMakeCall(
    private val backend: MatrixBackend,
    private val roomId: RustBuffer.ByValue,
    private val eventType: RustBuffer.ByValue,
    private val stateKey: RustBuffer.ByValue,
    private val contentJson: RustBuffer.ByValue,
): suspend () -> String {
    override suspend fun invoke(): String {
        // Lifting runs inside invoke, so it happens when the call runs, not when the object is
        // built.
        val _uniffiArgRoomId = FfiConverterString.lift(roomId)

        val _uniffiArgEventType = FfiConverterString.lift(eventType)

        val _uniffiArgStateKey = FfiConverterString.lift(stateKey)

        val _uniffiArgContentJson = FfiConverterString.lift(contentJson)

        // Anything thrown while lifting or sending leaves invoke uncaught.
        return backend.sendStateEvent(
            _uniffiArgRoomId,
            _uniffiArgEventType,
            _uniffiArgStateKey,
            _uniffiArgContentJson,
        )
    }
}
