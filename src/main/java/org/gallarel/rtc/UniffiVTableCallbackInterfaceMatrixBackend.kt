/*
 * Describes, in JNA terms, the table of function pointers the native library uses to call a Kotlin
 * MatrixBackend: one Callback interface per method, plus a Structure that lays them out in native
 * order. Two calling shapes occur. Synchronous slots take an out-parameter and a status that the
 * Kotlin side fills in. Asynchronous slots take a completion callback, its callback data and an
 * out UniffiForeignFuture. Every slot receives uniffiHandle first, telling the implementation
 * which Kotlin object the call is for. The filled table reaches the library through
 * uniffi_matrix_rtc_ffi_fn_init_callback_vtable_matrixbackend.
 */
package org.gallarel.rtc

import com.sun.jna.Callback
import com.sun.jna.Pointer
import com.sun.jna.Structure
import com.sun.jna.ptr.PointerByReference

// The MatrixBackend callback methods, one JNA callback type per slot of the vtable below.

internal interface UniffiCallbackInterfaceMatrixBackendMethod0 : Callback {
    // ownUserId
    fun callback(uniffiHandle: Long, uniffiOutReturn: RustBuffer, uniffiCallStatus: UniffiRustCallStatus)
}

/**
 * This slot has the same shape as ownUserId. uniffiOutReturn is a plain RustBuffer, which JNA
 * passes by reference, so the Kotlin side writes the result into it and reports failure in
 * uniffiCallStatus rather than throwing across the native boundary.
 */
internal interface UniffiCallbackInterfaceMatrixBackendMethod1 : Callback {
    // ownDeviceId
    fun callback(uniffiHandle: Long, uniffiOutReturn: RustBuffer, uniffiCallStatus: UniffiRustCallStatus)
}

/**
 * The first async slot. Kotlin must eventually call uniffiFutureCallback with uniffiCallbackData
 * and the outcome, and write into uniffiOutReturn the UniffiForeignFuture that stands for the
 * pending work. UniffiForeignFutureCompleteRustBuffer means the result travels as a buffer.
 */
internal interface UniffiCallbackInterfaceMatrixBackendMethod2 : Callback {
    // sendStickyEvent
    fun callback(uniffiHandle: Long, roomId: RustBuffer.ByValue, eventType: RustBuffer.ByValue, contentJson: RustBuffer.ByValue, durationMs: Long, uniffiFutureCallback: UniffiForeignFutureCompleteRustBuffer, uniffiCallbackData: Long, uniffiOutReturn: UniffiForeignFuture)
}

/**
 * stateKey sits between eventType and contentJson, the same order as send_state_event in the
 * library table, and delayMs comes last before the callback arguments.
 */
internal interface UniffiCallbackInterfaceMatrixBackendMethod3 : Callback {
    // sendDelayedStateEvent
    fun callback(uniffiHandle: Long, roomId: RustBuffer.ByValue, eventType: RustBuffer.ByValue, stateKey: RustBuffer.ByValue, contentJson: RustBuffer.ByValue, delayMs: Long, uniffiFutureCallback: UniffiForeignFutureCompleteRustBuffer, uniffiCallbackData: Long, uniffiOutReturn: UniffiForeignFuture)
}

/**
 * Two Long durations follow the content, stickyDurationMs then delayMs, in the same order as the
 * library's send_delayed_sticky_event. The types cannot catch a swap.
 */
internal interface UniffiCallbackInterfaceMatrixBackendMethod4 : Callback {
    // sendDelayedStickyEvent
    fun callback(uniffiHandle: Long, roomId: RustBuffer.ByValue, eventType: RustBuffer.ByValue, contentJson: RustBuffer.ByValue, stickyDurationMs: Long, delayMs: Long, uniffiFutureCallback: UniffiForeignFutureCompleteRustBuffer, uniffiCallbackData: Long, uniffiOutReturn: UniffiForeignFuture)
}

/**
 * restartDelayedEvent, cancelDelayedEvent and redactEvent complete through
 * UniffiForeignFutureCompleteVoid, so their completion carries only success or error and no result
 * buffer.
 */
internal interface UniffiCallbackInterfaceMatrixBackendMethod5 : Callback {
    // restartDelayedEvent
    fun callback(uniffiHandle: Long, roomId: RustBuffer.ByValue, delayId: RustBuffer.ByValue, uniffiFutureCallback: UniffiForeignFutureCompleteVoid, uniffiCallbackData: Long, uniffiOutReturn: UniffiForeignFuture)
}

internal interface UniffiCallbackInterfaceMatrixBackendMethod6 : Callback {
    // cancelDelayedEvent
    fun callback(uniffiHandle: Long, roomId: RustBuffer.ByValue, delayId: RustBuffer.ByValue, uniffiFutureCallback: UniffiForeignFutureCompleteVoid, uniffiCallbackData: Long, uniffiOutReturn: UniffiForeignFuture)
}

/**
 * recipients arrives as one lowered buffer. The completion returns a buffer, unlike the void
 * redact and delayed-event slots.
 */
internal interface UniffiCallbackInterfaceMatrixBackendMethod7 : Callback {
    // sendToDeviceMessage
    fun callback(uniffiHandle: Long, recipients: RustBuffer.ByValue, messageType: RustBuffer.ByValue, contentJson: RustBuffer.ByValue, uniffiFutureCallback: UniffiForeignFutureCompleteRustBuffer, uniffiCallbackData: Long, uniffiOutReturn: UniffiForeignFuture)
}

internal interface UniffiCallbackInterfaceMatrixBackendMethod8 : Callback {
    // sendStateEvent
    fun callback(uniffiHandle: Long, roomId: RustBuffer.ByValue, eventType: RustBuffer.ByValue, stateKey: RustBuffer.ByValue, contentJson: RustBuffer.ByValue, uniffiFutureCallback: UniffiForeignFutureCompleteRustBuffer, uniffiCallbackData: Long, uniffiOutReturn: UniffiForeignFuture)
}

internal interface UniffiCallbackInterfaceMatrixBackendMethod9 : Callback {
    // sendRoomEvent
    fun callback(uniffiHandle: Long, roomId: RustBuffer.ByValue, eventType: RustBuffer.ByValue, contentJson: RustBuffer.ByValue, uniffiFutureCallback: UniffiForeignFutureCompleteRustBuffer, uniffiCallbackData: Long, uniffiOutReturn: UniffiForeignFuture)
}

internal interface UniffiCallbackInterfaceMatrixBackendMethod10 : Callback {
    // redactEvent
    fun callback(uniffiHandle: Long, roomId: RustBuffer.ByValue, eventId: RustBuffer.ByValue, reason: RustBuffer.ByValue, uniffiFutureCallback: UniffiForeignFutureCompleteVoid, uniffiCallbackData: Long, uniffiOutReturn: UniffiForeignFuture)
}

/**
 * A synchronous slot. sink is the native sink's object pointer, and uniffiOutReturn is a
 * PointerByReference through which Kotlin stores the subscription's pointer before returning.
 * Errors go to uniffiCallStatus.
 */
internal interface UniffiCallbackInterfaceMatrixBackendMethod11 : Callback {
    // subscribeRoom
    fun callback(uniffiHandle: Long, roomId: RustBuffer.ByValue, subjects: RustBuffer.ByValue, sink: Pointer, uniffiOutReturn: PointerByReference, uniffiCallStatus: UniffiRustCallStatus)
}

/**
 * Same shape as subscribeRoom, with eventTypes in place of roomId and subjects.
 */
internal interface UniffiCallbackInterfaceMatrixBackendMethod12 : Callback {
    // subscribeToDevice
    fun callback(uniffiHandle: Long, eventTypes: RustBuffer.ByValue, sink: Pointer, uniffiOutReturn: PointerByReference, uniffiCallStatus: UniffiRustCallStatus)
}

/**
 * Takes four lowered buffers, relType and eventType among them, and completes with a buffer.
 */
internal interface UniffiCallbackInterfaceMatrixBackendMethod13 : Callback {
    // relations
    fun callback(uniffiHandle: Long, roomId: RustBuffer.ByValue, eventId: RustBuffer.ByValue, relType: RustBuffer.ByValue, eventType: RustBuffer.ByValue, uniffiFutureCallback: UniffiForeignFutureCompleteRustBuffer, uniffiCallbackData: Long, uniffiOutReturn: UniffiForeignFuture)
}

/**
 * openidToken and rtcTransports take nothing besides the handle and the callback arguments.
 */
internal interface UniffiCallbackInterfaceMatrixBackendMethod14 : Callback {
    // openidToken
    fun callback(uniffiHandle: Long, uniffiFutureCallback: UniffiForeignFutureCompleteRustBuffer, uniffiCallbackData: Long, uniffiOutReturn: UniffiForeignFuture)
}

/**
 * The request arrives as one lowered buffer, and the token comes back through the buffer
 * completion.
 */
internal interface UniffiCallbackInterfaceMatrixBackendMethod15 : Callback {
    // livekitToken
    fun callback(uniffiHandle: Long, request: RustBuffer.ByValue, uniffiFutureCallback: UniffiForeignFutureCompleteRustBuffer, uniffiCallbackData: Long, uniffiOutReturn: UniffiForeignFuture)
}

internal interface UniffiCallbackInterfaceMatrixBackendMethod16 : Callback {
    // rtcTransports
    fun callback(uniffiHandle: Long, uniffiFutureCallback: UniffiForeignFutureCompleteRustBuffer, uniffiCallbackData: Long, uniffiOutReturn: UniffiForeignFuture)
}

/**
 * The function table through which the native side calls a Kotlin [MatrixBackend]; the fields
 * are in the order of the native struct.
 */
@Structure.FieldOrder("ownUserId", "ownDeviceId", "sendStickyEvent", "sendDelayedStateEvent", "sendDelayedStickyEvent", "restartDelayedEvent", "cancelDelayedEvent", "sendToDeviceMessage", "sendStateEvent", "sendRoomEvent", "redactEvent", "subscribeRoom", "subscribeToDevice", "relations", "openidToken", "livekitToken", "rtcTransports", "uniffiFree")
internal open class UniffiVTableCallbackInterfaceMatrixBackend(
    @JvmField internal var ownUserId: UniffiCallbackInterfaceMatrixBackendMethod0? = null,
    @JvmField internal var ownDeviceId: UniffiCallbackInterfaceMatrixBackendMethod1? = null,
    @JvmField internal var sendStickyEvent: UniffiCallbackInterfaceMatrixBackendMethod2? = null,
    @JvmField internal var sendDelayedStateEvent: UniffiCallbackInterfaceMatrixBackendMethod3? = null,
    @JvmField internal var sendDelayedStickyEvent: UniffiCallbackInterfaceMatrixBackendMethod4? = null,
    @JvmField internal var restartDelayedEvent: UniffiCallbackInterfaceMatrixBackendMethod5? = null,
    @JvmField internal var cancelDelayedEvent: UniffiCallbackInterfaceMatrixBackendMethod6? = null,
    @JvmField internal var sendToDeviceMessage: UniffiCallbackInterfaceMatrixBackendMethod7? = null,
    @JvmField internal var sendStateEvent: UniffiCallbackInterfaceMatrixBackendMethod8? = null,
    @JvmField internal var sendRoomEvent: UniffiCallbackInterfaceMatrixBackendMethod9? = null,
    @JvmField internal var redactEvent: UniffiCallbackInterfaceMatrixBackendMethod10? = null,
    @JvmField internal var subscribeRoom: UniffiCallbackInterfaceMatrixBackendMethod11? = null,
    @JvmField internal var subscribeToDevice: UniffiCallbackInterfaceMatrixBackendMethod12? = null,
    @JvmField internal var relations: UniffiCallbackInterfaceMatrixBackendMethod13? = null,
    @JvmField internal var openidToken: UniffiCallbackInterfaceMatrixBackendMethod14? = null,
    @JvmField internal var livekitToken: UniffiCallbackInterfaceMatrixBackendMethod15? = null,
    @JvmField internal var rtcTransports: UniffiCallbackInterfaceMatrixBackendMethod16? = null,
    @JvmField internal var uniffiFree: UniffiCallbackInterfaceFree? = null,
) : Structure() {
    // A by-value variant with the same 18 slots, forwarding every argument to the parent, whereas
    // the init_callback_vtable entry takes the plain type, which JNA passes by reference. A slot
    // left at its default null becomes a null function pointer in the native struct. All 17 method
    // slots and uniffiFree must therefore be set before the table is installed.
    class UniffiByValue(
        ownUserId: UniffiCallbackInterfaceMatrixBackendMethod0? = null,
        ownDeviceId: UniffiCallbackInterfaceMatrixBackendMethod1? = null,
        sendStickyEvent: UniffiCallbackInterfaceMatrixBackendMethod2? = null,
        sendDelayedStateEvent: UniffiCallbackInterfaceMatrixBackendMethod3? = null,
        sendDelayedStickyEvent: UniffiCallbackInterfaceMatrixBackendMethod4? = null,
        restartDelayedEvent: UniffiCallbackInterfaceMatrixBackendMethod5? = null,
        cancelDelayedEvent: UniffiCallbackInterfaceMatrixBackendMethod6? = null,
        sendToDeviceMessage: UniffiCallbackInterfaceMatrixBackendMethod7? = null,
        sendStateEvent: UniffiCallbackInterfaceMatrixBackendMethod8? = null,
        sendRoomEvent: UniffiCallbackInterfaceMatrixBackendMethod9? = null,
        redactEvent: UniffiCallbackInterfaceMatrixBackendMethod10? = null,
        subscribeRoom: UniffiCallbackInterfaceMatrixBackendMethod11? = null,
        subscribeToDevice: UniffiCallbackInterfaceMatrixBackendMethod12? = null,
        relations: UniffiCallbackInterfaceMatrixBackendMethod13? = null,
        openidToken: UniffiCallbackInterfaceMatrixBackendMethod14? = null,
        livekitToken: UniffiCallbackInterfaceMatrixBackendMethod15? = null,
        rtcTransports: UniffiCallbackInterfaceMatrixBackendMethod16? = null,
        uniffiFree: UniffiCallbackInterfaceFree? = null,
    ) : UniffiVTableCallbackInterfaceMatrixBackend(ownUserId, ownDeviceId, sendStickyEvent, sendDelayedStateEvent, sendDelayedStickyEvent, restartDelayedEvent, cancelDelayedEvent, sendToDeviceMessage, sendStateEvent, sendRoomEvent, redactEvent, subscribeRoom, subscribeToDevice, relations, openidToken, livekitToken, rtcTransports, uniffiFree), Structure.ByValue
}
