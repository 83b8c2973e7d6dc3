package org.gallarel.rustcomponents.sdk

import com.sun.jna.Callback
import com.sun.jna.Pointer
import com.sun.jna.Structure

/**
 * Hears each to-device message of the subscribed types that comes to this device, as JSON with its sender, sender device, type and content.
 */
interface ToDeviceMessageListener {
    fun onMessage(message: String)

    companion object
}

object FfiConverterTypeToDeviceMessageListener : FfiConverterCallbackInterface<ToDeviceMessageListener>()

// The table through which the native side calls a ToDeviceMessageListener: one entry per method, then free.
internal object uniffiCallbackInterfaceToDeviceMessageListener {
    internal object onMessage : UniffiCallbackInterfaceToDeviceMessageListenerMethod0 {
        override fun callback(uniffiHandle: Long, message: RustBuffer.ByValue, uniffiOutReturn: Pointer, uniffiCallStatus: UniffiRustCallStatus) {
            val uniffiObj = FfiConverterTypeToDeviceMessageListener.handleMap.get(uniffiHandle)
            try {
                uniffiObj.onMessage(FfiConverterString.lift(message))
            } catch (e: Exception) {
                // Any failure is reported to the native side as an unexpected error.
                uniffiCallStatus.code = UNIFFI_CALL_UNEXPECTED_ERROR
                uniffiCallStatus.error_buf = FfiConverterString.lower(e.toString())
            }
        }
    }

    internal object uniffiFree : UniffiCallbackInterfaceFree {
        override fun callback(handle: Long) {
            FfiConverterTypeToDeviceMessageListener.drop(handle)
        }
    }

    internal var vtable = UniffiVTableCallbackInterfaceToDeviceMessageListener(onMessage, uniffiFree)

    internal fun register(lib: UniffiLibApi) {
        lib.uniffi_matrix_sdk_ffi_fn_init_callback_vtable_todevicemessagelistener(vtable)
    }
}

internal interface UniffiCallbackInterfaceToDeviceMessageListenerMethod0 : Callback {
    fun callback(uniffiHandle: Long, message: RustBuffer.ByValue, uniffiOutReturn: Pointer, uniffiCallStatus: UniffiRustCallStatus)
}

@Structure.FieldOrder("onMessage", "uniffiFree")
internal open class UniffiVTableCallbackInterfaceToDeviceMessageListener(
    @JvmField internal var onMessage: UniffiCallbackInterfaceToDeviceMessageListenerMethod0? = null,
    @JvmField internal var uniffiFree: UniffiCallbackInterfaceFree? = null,
) : Structure()
