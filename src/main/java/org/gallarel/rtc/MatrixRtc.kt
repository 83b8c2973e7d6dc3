/*
 * Loads the matrix_rtc_ffi native library once behind a double-checked volatile flag. Before
 * loading, it gives one JNA thread initializer to the future callbacks, the callback-interface
 * vtables and the media hook, so native calls arrive on daemon threads named matrixrtc-jna-cb that
 * stay attached between calls.
 */
package org.gallarel.rtc

import com.sun.jna.CallbackThreadInitializer
import com.sun.jna.Native
import com.sun.jna.Structure

import kotlin.jvm.JvmStatic

object MatrixRtc {
    @Volatile private var loaded = false
    private val lock = Any()

    @JvmStatic
    fun initialize() {
        if (loaded) return
        synchronized(lock) {
            if (loaded) return
            pinCallbackThreads()
            System.loadLibrary("matrix_rtc_ffi")
            // The flag is set only after loadLibrary succeeds, so a failed load leaves it false
            // and the next call retries under the lock.
            loaded = true
        }
    }

    private fun pinCallbackThreads() {
        val initializer = CallbackThreadInitializer(/* daemon = */ true, /* detach = */ false, "matrixrtc-jna-cb")
        Native.setCallbackThreadInitializer(uniffiRustFutureContinuationCallbackImpl, initializer)
        Native.setCallbackThreadInitializer(uniffiForeignFutureFreeImpl, initializer)
        val vtables: Array<Structure> = arrayOf(uniffiCallbackInterfaceRtcLogSink.vtable, uniffiCallbackInterfaceMatrixBackend.vtable, uniffiCallbackInterfaceBackendSubscription.vtable, )
        for (vtable in vtables) {
            pinVTableCallbacks(vtable, initializer)
        }
        pinMediaCallbackThreads(initializer)
    }
}
