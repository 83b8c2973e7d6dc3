package org.gallarel.rtc

import com.sun.jna.Pointer
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

public open class RtcClient: Disposable, AutoCloseable, RtcClientInterface
{

    /**
     * @suppress
     * This constructor can be used to instantiate a fake object. Any
     * attempt to actually use an object constructed this way will fail as there is no
     * connected Rust object.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(noPointer: NoPointer) {
        this.pointer = null
        // With a null pointer the clean action does nothing, so freeing a fake object is harmless.
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(pointer))
    }

    protected val pointer: Pointer?
    protected val cleanable: UniffiCleaner.Cleanable

    private val wasDestroyed: AtomicBoolean = AtomicBoolean(false)
    // Starts at 1 for the object's own reference, which destroy() releases; each call adds 1 while
    // it runs. The native free happens only when the count reaches 0, so whichever finishes last,
    // destroy or an in-flight call, frees it.
    private val callCounter: AtomicLong = AtomicLong(1)

    public constructor(
        `backend`: MatrixBackend) :
        this(
    
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_matrix_rtc_ffi_fn_constructor_rtcclient_new(
        FfiConverterTypeMatrixBackend.lower(`backend`),_status)
}
)

    /**
     * @suppress
     */
    public constructor(pointer: Pointer) {
        this.pointer = pointer
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(pointer))
    }

    /**
     * This immediately tears down the object's native (Rust) resources.
     * Subsequent calls to methods on this object will throw
     * `IllegalStateException`.
     *
     * Note: don't use this for garbage collection. It is a last ditch
     * effort to reclaim resources. Use it only when you are certain that
     * the qualified type will not be used anymore (e.g. if you're implementing
     * your own lifecycle for the object).
     *
     * Calling this method more than once is a no-op.
     */
    override fun destroy() {
        // Only allow a single call to this method.
        if (this.wasDestroyed.compareAndSet(false, true)) {
            // This decrement always matches the initial count of 1 given at creation time.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
    }

    // destroy() is already idempotent through its compare-and-set, so a second close() does
    // nothing.
    @Synchronized
    override fun close() {
        this.destroy()
    }

    /**
     * @suppress
     *
     * Used internally to retrieve the pointer when passing into UniFFI exported functions.
     */
    internal inline fun <R> callWithPointer(block: (Pointer) -> R): R {
        // Check and increment the call counter, to keep the object alive.
        // This needs a compare-and-set retry loop in case of concurrent updates.
        do {
            val c = this.callCounter.get()
            // 0 means destroy() and every running call have finished and the native object may
            // already be freed.
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            // Refusing here keeps c + 1 from wrapping to a negative count.
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        // Now we can safely do the method call without the pointer being freed concurrently.
        try {
            // The block receives a cloned handle, not the stored pointer itself.
            return block(this.uniffiClonePointer())
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
    }

    // Use a static inner class instead of a closure so as not to accidentally
    // capture `this` as part of the cleanable's action.
    private class UniffiCleanAction(private val pointer: Pointer?) : Runnable {
        override fun run() {
            pointer?.let { ptr ->
                uniffiRustCall() { status ->
                    UniffiLib.uniffi_matrix_rtc_ffi_fn_free_rtcclient(ptr, status)
                }
            }
        }
    }
    
    /**
     * @suppress
     */
    fun uniffiClonePointer(): Pointer {
        // Throws NullPointerException on an object built with NoPointer.
        return uniffiRustCall() { status ->
            UniffiLib.uniffi_matrix_rtc_ffi_fn_clone_rtcclient(pointer!!, status)
        }
    }

    
    @Throws(MatrixRtcFfiException::class)
    override suspend fun `mscSupport`(`serverFeatures`: List<String>) : FfiMscSupport {
        // callWithPointer only covers starting the future: the count is released once the future
        // handle returns, before the result is polled or lifted.
        return uniffiRustCallAsync(
            callWithPointer {
                thisPtr ->
                UniffiLib.uniffi_matrix_rtc_ffi_fn_method_rtcclient_msc_support(
                    thisPtr,
                    FfiConverterSequenceString.lower(`serverFeatures`),
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_matrix_rtc_ffi_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_matrix_rtc_ffi_rust_future_complete_rust_buffer(future, continuation) },
            { future -> UniffiLib.ffi_matrix_rtc_ffi_rust_future_free_rust_buffer(future) },
            // lift function
            { FfiConverterTypeFfiMscSupport.lift(it) },
            // Error FFI converter
            MatrixRtcFfiException.ErrorHandler,
        )
    }

    
    // Blocks until the native call returns; unlike the suspend methods, it declares no
    // MatrixRtcFfiException.
    override fun `reportConnectivity`(`online`: Boolean)  =
        callWithPointer {
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_matrix_rtc_ffi_fn_method_rtcclient_report_connectivity(
        it,
        FfiConverterBoolean.lower(`online`),_status)
}
    }
    
    @Throws(MatrixRtcFfiException::class)
    override suspend fun `room`(`roomId`: kotlin.String, `options`: FfiRoomOptions) : RtcRoom {
        return uniffiRustCallAsync(
            callWithPointer {
                thisPtr ->
                UniffiLib.uniffi_matrix_rtc_ffi_fn_method_rtcclient_room(
                    thisPtr,
                    FfiConverterString.lower(`roomId`),FfiConverterTypeFfiRoomOptions.lower(`options`),
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_matrix_rtc_ffi_rust_future_poll_pointer(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_matrix_rtc_ffi_rust_future_complete_pointer(future, continuation) },
            { future -> UniffiLib.ffi_matrix_rtc_ffi_rust_future_free_pointer(future) },
            // lift function
            { FfiConverterTypeRtcRoom.lift(it) },
            // Error FFI converter
            MatrixRtcFfiException.ErrorHandler,
        )
    }

    
    // Lifting runs after callWithPointer has returned, so the count is already released.
    override fun `signallingHealth`(): FfiSignallingHealth =
        FfiConverterTypeFfiSignallingHealth.lift(
            callWithPointer {
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_matrix_rtc_ffi_fn_method_rtcclient_signalling_health(
        it,_status)
}
    }
    )

    
    override fun `subscribeSignallingHealth`(): SignallingHealthSubscription =
        FfiConverterTypeSignallingHealthSubscription.lift(
            callWithPointer {
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_matrix_rtc_ffi_fn_method_rtcclient_subscribe_signalling_health(
        it,_status)
}
    }
    )

    
    companion object
    
}
