package org.gallarel.rustcomponents.sdk

import com.sun.jna.Callback
import com.sun.jna.Pointer
import com.sun.jna.Structure

/**
 * Hears the current state events of one type of a room, each as its JSON event: at once, then after each change.
 */
interface RoomStateEventsListener {
    fun onUpdate(events: List<String>)

    companion object
}

object FfiConverterTypeRoomStateEventsListener : FfiConverterCallbackInterface<RoomStateEventsListener>()

// The table through which the native side calls a RoomStateEventsListener: one entry per method, then free.
internal object uniffiCallbackInterfaceRoomStateEventsListener {
    internal object onUpdate : UniffiCallbackInterfaceRoomStateEventsListenerMethod0 {
        override fun callback(uniffiHandle: Long, events: RustBuffer.ByValue, uniffiOutReturn: Pointer, uniffiCallStatus: UniffiRustCallStatus) {
            val uniffiObj = FfiConverterTypeRoomStateEventsListener.handleMap.get(uniffiHandle)
            try {
                uniffiObj.onUpdate(FfiConverterSequenceString.lift(events))
            } catch (e: Exception) {
                // Any failure is reported to the native side as an unexpected error.
                uniffiCallStatus.code = UNIFFI_CALL_UNEXPECTED_ERROR
                uniffiCallStatus.error_buf = FfiConverterString.lower(e.toString())
            }
        }
    }

    internal object uniffiFree : UniffiCallbackInterfaceFree {
        override fun callback(handle: Long) {
            FfiConverterTypeRoomStateEventsListener.drop(handle)
        }
    }

    internal var vtable = UniffiVTableCallbackInterfaceRoomStateEventsListener(onUpdate, uniffiFree)

    internal fun register(lib: UniffiLibApi) {
        lib.uniffi_matrix_sdk_ffi_fn_init_callback_vtable_roomstateeventslistener(vtable)
    }
}

internal interface UniffiCallbackInterfaceRoomStateEventsListenerMethod0 : Callback {
    fun callback(uniffiHandle: Long, events: RustBuffer.ByValue, uniffiOutReturn: Pointer, uniffiCallStatus: UniffiRustCallStatus)
}

@Structure.FieldOrder("onUpdate", "uniffiFree")
internal open class UniffiVTableCallbackInterfaceRoomStateEventsListener(
    @JvmField internal var onUpdate: UniffiCallbackInterfaceRoomStateEventsListenerMethod0? = null,
    @JvmField internal var uniffiFree: UniffiCallbackInterfaceFree? = null,
) : Structure()
