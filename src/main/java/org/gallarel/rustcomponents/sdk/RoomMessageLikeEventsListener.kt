package org.gallarel.rustcomponents.sdk

import com.sun.jna.Callback
import com.sun.jna.Pointer
import com.sun.jna.Structure

/**
 * Hears each message-like event of one type that comes to a room, as its JSON event.
 */
interface RoomMessageLikeEventsListener {
    fun onEvent(event: String)

    companion object
}

object FfiConverterTypeRoomMessageLikeEventsListener : FfiConverterCallbackInterface<RoomMessageLikeEventsListener>()

// The table through which the native side calls a RoomMessageLikeEventsListener: one entry per method, then free.
internal object uniffiCallbackInterfaceRoomMessageLikeEventsListener {
    internal object onEvent : UniffiCallbackInterfaceRoomMessageLikeEventsListenerMethod0 {
        override fun callback(uniffiHandle: Long, event: RustBuffer.ByValue, uniffiOutReturn: Pointer, uniffiCallStatus: UniffiRustCallStatus) {
            val uniffiObj = FfiConverterTypeRoomMessageLikeEventsListener.handleMap.get(uniffiHandle)
            try {
                uniffiObj.onEvent(FfiConverterString.lift(event))
            } catch (e: Exception) {
                // Any failure is reported to the native side as an unexpected error.
                uniffiCallStatus.code = UNIFFI_CALL_UNEXPECTED_ERROR
                uniffiCallStatus.error_buf = FfiConverterString.lower(e.toString())
            }
        }
    }

    internal object uniffiFree : UniffiCallbackInterfaceFree {
        override fun callback(handle: Long) {
            FfiConverterTypeRoomMessageLikeEventsListener.drop(handle)
        }
    }

    internal var vtable = UniffiVTableCallbackInterfaceRoomMessageLikeEventsListener(onEvent, uniffiFree)

    internal fun register(lib: UniffiLibApi) {
        lib.uniffi_matrix_sdk_ffi_fn_init_callback_vtable_roommessagelikeeventslistener(vtable)
    }
}

internal interface UniffiCallbackInterfaceRoomMessageLikeEventsListenerMethod0 : Callback {
    fun callback(uniffiHandle: Long, event: RustBuffer.ByValue, uniffiOutReturn: Pointer, uniffiCallStatus: UniffiRustCallStatus)
}

@Structure.FieldOrder("onEvent", "uniffiFree")
internal open class UniffiVTableCallbackInterfaceRoomMessageLikeEventsListener(
    @JvmField internal var onEvent: UniffiCallbackInterfaceRoomMessageLikeEventsListenerMethod0? = null,
    @JvmField internal var uniffiFree: UniffiCallbackInterfaceFree? = null,
) : Structure()
