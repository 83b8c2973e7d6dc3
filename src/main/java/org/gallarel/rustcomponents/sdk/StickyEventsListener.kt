package org.gallarel.rustcomponents.sdk

import com.sun.jna.Callback
import com.sun.jna.Pointer
import com.sun.jna.Structure

/**
 * Hears a room's current sticky events, each as its JSON event: at once, then after each change.
 */
interface StickyEventsListener {
    fun onUpdate(events: List<String>)

    companion object
}

object FfiConverterTypeStickyEventsListener : FfiConverterCallbackInterface<StickyEventsListener>()

// The table through which the native side calls a StickyEventsListener: one entry per method, then free.
internal object uniffiCallbackInterfaceStickyEventsListener {
    internal object onUpdate : UniffiCallbackInterfaceStickyEventsListenerMethod0 {
        override fun callback(uniffiHandle: Long, events: RustBuffer.ByValue, uniffiOutReturn: Pointer, uniffiCallStatus: UniffiRustCallStatus) {
            val uniffiObj = FfiConverterTypeStickyEventsListener.handleMap.get(uniffiHandle)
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
            FfiConverterTypeStickyEventsListener.drop(handle)
        }
    }

    internal var vtable = UniffiVTableCallbackInterfaceStickyEventsListener(onUpdate, uniffiFree)

    internal fun register(lib: UniffiLibApi) {
        lib.uniffi_matrix_sdk_ffi_fn_init_callback_vtable_stickyeventslistener(vtable)
    }
}

internal interface UniffiCallbackInterfaceStickyEventsListenerMethod0 : Callback {
    fun callback(uniffiHandle: Long, events: RustBuffer.ByValue, uniffiOutReturn: Pointer, uniffiCallStatus: UniffiRustCallStatus)
}

@Structure.FieldOrder("onUpdate", "uniffiFree")
internal open class UniffiVTableCallbackInterfaceStickyEventsListener(
    @JvmField internal var onUpdate: UniffiCallbackInterfaceStickyEventsListenerMethod0? = null,
    @JvmField internal var uniffiFree: UniffiCallbackInterfaceFree? = null,
) : Structure()
