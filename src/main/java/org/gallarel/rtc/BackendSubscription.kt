/*
 * Lets native code call back into a Kotlin BackendSubscription. Native code holds a handle; cancel
 * looks the object up in FfiConverterTypeBackendSubscription's handle map and calls it, and
 * uniffiFree drops the handle from that map. register must hand the table to the library before
 * native code can reach either entry.
 */
package org.gallarel.rtc

import com.sun.jna.Pointer

/**
 * A feed a [MatrixBackend] started for the engine; [cancel] stops it.
 */
interface BackendSubscription {
    fun cancel()

    companion object
}

// Callback interface implementation that lets Rust cancel a foreign BackendSubscription
internal object uniffiCallbackInterfaceBackendSubscription {
    internal object cancel : UniffiCallbackInterfaceBackendSubscriptionMethod0 {
        override fun callback(uniffiHandle: Long, uniffiOutReturn: Pointer, uniffiCallStatus: UniffiRustCallStatus) {
            val uniffiObj = FfiConverterTypeBackendSubscription.handleMap.get(uniffiHandle)
            try {
                uniffiObj.cancel()
            } catch (e: Exception) {
                // An exception from cancel is not rethrown; it becomes status code 2, with its
                // text in the error buffer.
                uniffiCallStatus.code = 2
                uniffiCallStatus.error_buf = FfiConverterString.lower(e.toString())
            }
        }
    }

    internal object uniffiFree : UniffiCallbackInterfaceFree {
        override fun callback(handle: Long) {
            FfiConverterTypeBackendSubscription.handleMap.remove(handle)
        }
    }

    internal var vtable = UniffiVTableCallbackInterfaceBackendSubscription.UniffiByValue(
        cancel,
        uniffiFree,
    )

    internal fun register(lib: UniffiLib) {
        lib.uniffi_matrix_rtc_ffi_fn_init_callback_vtable_backendsubscription(vtable)
    }
}
