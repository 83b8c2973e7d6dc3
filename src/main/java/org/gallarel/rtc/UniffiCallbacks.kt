package org.gallarel.rtc

import com.sun.jna.Callback
import com.sun.jna.Pointer
import com.sun.jna.Structure

/** Called by the native side when a polled future may have made progress. */
internal interface UniffiRustFutureContinuationCallback : Callback {
    fun callback(data: Long, pollResult: Byte)
}

/** Called by the native side when it drops a foreign future before or after it completed. */
internal interface UniffiForeignFutureFree : Callback {
    fun callback(handle: Long)
}

/** Called by the native side when it drops its last reference to a Kotlin callback object. */
internal interface UniffiCallbackInterfaceFree : Callback {
    fun callback(handle: Long)
}

/**
 * A Kotlin async call handed to the native side: [handle] indexes the running job in
 * uniffiForeignFutureHandleMap, and [free] releases it.
 */
@Structure.FieldOrder("handle", "free")
internal open class UniffiForeignFuture(
    @JvmField internal var handle: Long = 0.toLong(),
    @JvmField internal var free: UniffiForeignFutureFree? = null,
) : Structure() {
    class UniffiByValue(
        handle: Long = 0.toLong(),
        free: UniffiForeignFutureFree? = null,
    ) : UniffiForeignFuture(handle, free), Structure.ByValue

    internal fun uniffiSetValue(other: UniffiForeignFuture) {
        handle = other.handle
        free = other.free
    }
}

/** The outcome of a foreign async call that returns a buffer. */
@Structure.FieldOrder("returnValue", "callStatus")
internal open class UniffiForeignFutureStructRustBuffer(
    @JvmField internal var returnValue: RustBuffer.ByValue = RustBuffer.ByValue(),
    @JvmField internal var callStatus: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
) : Structure() {
    open class UniffiByValue(
        returnValue: RustBuffer.ByValue = RustBuffer.ByValue(),
        callStatus: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
    ) : UniffiForeignFutureStructRustBuffer(returnValue, callStatus), Structure.ByValue

    internal fun uniffiSetValue(other: UniffiForeignFutureStructRustBuffer) {
        returnValue = other.returnValue
        callStatus = other.callStatus
    }
}

/** The outcome of a foreign async call that returns nothing. */
@Structure.FieldOrder("callStatus")
internal open class UniffiForeignFutureStructVoid(
    @JvmField internal var callStatus: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
) : Structure() {
    open class UniffiByValue(
        callStatus: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
    ) : UniffiForeignFutureStructVoid(callStatus), Structure.ByValue

    internal fun uniffiSetValue(other: UniffiForeignFutureStructVoid) {
        callStatus = other.callStatus
    }
}

/** The same outcome structs under the names the MatrixBackend vtable uses. */
internal object UniffiForeignFutureResultRustBuffer {
    class UniffiByValue(
        returnValue: RustBuffer.ByValue = RustBuffer.ByValue(),
        callStatus: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
    ) : UniffiForeignFutureStructRustBuffer.UniffiByValue(returnValue, callStatus)
}

internal object UniffiForeignFutureResultVoid {
    class UniffiByValue(
        callStatus: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
    ) : UniffiForeignFutureStructVoid.UniffiByValue(callStatus)
}

/** Native functions that receive the outcome of a foreign async call. */
internal interface UniffiForeignFutureCompleteRustBuffer : Callback {
    fun callback(callbackData: Long, result: UniffiForeignFutureStructRustBuffer.UniffiByValue)
}

internal interface UniffiForeignFutureCompleteVoid : Callback {
    fun callback(callbackData: Long, result: UniffiForeignFutureStructVoid.UniffiByValue)
}

internal interface UniffiCallbackInterfaceRtcLogSinkMethod0 : Callback {
    // log
    fun callback(uniffiHandle: Long, record: RustBuffer.ByValue, uniffiOutReturn: Pointer, uniffiCallStatus: UniffiRustCallStatus)
}

@Structure.FieldOrder("log", "uniffiFree")
internal open class UniffiVTableCallbackInterfaceRtcLogSink(
    @JvmField internal var log: UniffiCallbackInterfaceRtcLogSinkMethod0? = null,
    @JvmField internal var uniffiFree: UniffiCallbackInterfaceFree? = null,
) : Structure() {
    class UniffiByValue(
        log: UniffiCallbackInterfaceRtcLogSinkMethod0? = null,
        uniffiFree: UniffiCallbackInterfaceFree? = null,
    ) : UniffiVTableCallbackInterfaceRtcLogSink(log, uniffiFree), Structure.ByValue
}

internal interface UniffiCallbackInterfaceBackendSubscriptionMethod0 : Callback {
    // cancel
    fun callback(uniffiHandle: Long, uniffiOutReturn: Pointer, uniffiCallStatus: UniffiRustCallStatus)
}

@Structure.FieldOrder("cancel", "uniffiFree")
internal open class UniffiVTableCallbackInterfaceBackendSubscription(
    @JvmField internal var cancel: UniffiCallbackInterfaceBackendSubscriptionMethod0? = null,
    @JvmField internal var uniffiFree: UniffiCallbackInterfaceFree? = null,
) : Structure() {
    class UniffiByValue(
        cancel: UniffiCallbackInterfaceBackendSubscriptionMethod0? = null,
        uniffiFree: UniffiCallbackInterfaceFree? = null,
    ) : UniffiVTableCallbackInterfaceBackendSubscription(cancel, uniffiFree), Structure.ByValue
}
