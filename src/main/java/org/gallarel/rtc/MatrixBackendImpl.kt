/*
 * Wraps a native MatrixBackend object, reached through a JNA pointer, as the Kotlin MatrixBackend
 * interface, and forwards each backend call across the FFI. Each backend call goes through
 * callWithPointer, which raises a shared call counter so the native object cannot be freed
 * mid-call, passes a cloned pointer to a UniffiLib function, and lifts the returned value into
 * Kotlin types. The identity getters and the two subscribe methods block until they return. The
 * other calls are suspend functions that start a native future and drive it through
 * uniffiRustCallAsync. destroy or close drops the initial count, and the native free runs when the
 * counter reaches zero, either at that moment or when the last in-flight call finishes.
 */
package org.gallarel.rtc

import com.sun.jna.Pointer
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * Shared state is the nullable pointer, the cleanable registered at construction, a one-shot
 * destroyed flag and a reference counter that starts at 1 for the object itself.
 */
public open class MatrixBackendImpl : Disposable, AutoCloseable, MatrixBackend {

    /**
     * Takes an existing native handle and registers a clean action holding that same handle, so
     * the native side is freed through cleanable.clean.
     */
    constructor(pointer: Pointer) {
        this.pointer = pointer
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(pointer))
    }

    /**
     * This constructor can be used to instantiate a fake object. Any
     * attempt to actually use an object constructed this way will fail as there is no
     * connected Rust object.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(noPointer: NoPointer) {
        // The pointer is null here, so the clean action registered on the next line gets null and
        // its run skips the native free.
        this.pointer = null
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(pointer))
    }

    /**
     * Null only for objects built with NoPointer; uniffiClonePointer applies !! to it, so any
     * backend call on such an object throws NullPointerException.
     */
    protected val pointer: Pointer?
    protected val cleanable: UniffiCleaner.Cleanable

    /**
     * Guards destroy so that the initial count is given up at most once, however many times
     * destroy or close are called.
     */
    private val wasDestroyed: AtomicBoolean = AtomicBoolean(false)
    /**
     * The value is 1 for the object's own reference plus 1 for each call running in
     * callWithPointer, and 0 means the native object has been freed. Example: two calls running
     * gives 3, destroy gives 2, the calls finishing give 1 and then 0, and the second finish runs
     * clean.
     */
    private val callCounter: AtomicLong = AtomicLong(1L)

    /**
     * Idempotent because of the compareAndSet below; calls that are already running keep the
     * object alive until they finish.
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

    /**
     * Synchronized only on this method; destroy itself relies on the atomic flag rather than on
     * the lock.
     */
    @Synchronized
    override fun close() {
        this.destroy()
    }

    /**
     * Reads the counter and rejects the call if it is already 0 (destroyed) or at Long.MAX_VALUE
     * (an increment would wrap). Otherwise it increments the counter with a compare-and-set,
     * retrying if another thread changed the value in between. It then runs block and always
     * decrements in finally, so an exception from block still releases the count.
     */
    internal inline fun <R> callWithPointer(block: (Pointer) -> R): R {
        // Check and increment the call counter, to keep the object alive.
        // This needs a compare-and-set retry loop in case of concurrent updates.
        do {
            // The read value must be rechecked on every retry, because destroy or another call may
            // change the counter between the check and the compareAndSet.
            val c = this.callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this::class.simpleName} object has already been destroyed")
            }
            // Without this check the counter would wrap to a negative value and never reach 0
            // again, so the native free would never run.
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this::class.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        // Now we can safely do the method call without the pointer being freed concurrently.
        try {
            // The block receives the pointer returned by the native clone function, not the stored
            // pointer itself.
            return block(this.uniffiClonePointer())
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
    }

    // Frees the Rust object; holds only the pointer, not `this`.
    private class UniffiCleanAction(private val pointer: Pointer?) : Runnable {
        /**
         * Issues a single native free call wrapped in uniffiRustCall, and only when a pointer
         * exists.
         */
        override fun run() {
            pointer?.let { ptr ->
                uniffiRustCall { status ->
                    UniffiLib.INSTANCE.uniffi_matrix_rtc_ffi_fn_free_matrixbackend(ptr, status)
                }
            }
        }
    }

    /**
     * Public, and it does not go through the call counter, so calling it after the native object
     * is freed passes a freed handle to the native clone function.
     */
    public fun uniffiClonePointer(): Pointer {
        return uniffiRustCall() { status ->
            UniffiLib.INSTANCE.uniffi_matrix_rtc_ffi_fn_clone_matrixbackend(pointer!!, status)
        }
    }

    /**
     * Blocking call. The native function fills status and returns a buffer, and lifting to String
     * happens after callWithPointer has already released its count.
     */
    override fun `ownUserId`(): String {
        return FfiConverterString.lift(
    callWithPointer {
    uniffiRustCall() { status ->
    UniffiLib.INSTANCE.uniffi_matrix_rtc_ffi_fn_method_matrixbackend_own_user_id(
        it, status)
}
    }
    )
    }
    
    /**
     * Same path as ownUserId and uses the same String converter, calling the native device id
     * function instead.
     */
    override fun `ownDeviceId`(): String {
        return FfiConverterString.lift(
    callWithPointer {
    uniffiRustCall() { status ->
    UniffiLib.INSTANCE.uniffi_matrix_rtc_ffi_fn_method_matrixbackend_own_device_id(
        it, status)
}
    }
    )
    }
    
    /**
     * Lowers the room id, subjects and sink into FFI form. An error status becomes
     * FfiBackendException through the error handler, and the result is lifted into a
     * BackendSubscription.
     */
    @Throws(FfiBackendException::class)override fun `subscribeRoom`(`roomId`: kotlin.String, `subjects`: FfiRoomSubjects, `sink`: RoomSink): BackendSubscription {
            return FfiConverterTypeBackendSubscription.lift(
    callWithPointer {
    uniffiRustCallWithError(FfiBackendException.ErrorHandler) { status ->
    UniffiLib.INSTANCE.uniffi_matrix_rtc_ffi_fn_method_matrixbackend_subscribe_room(
        it, FfiConverterString.lower(`roomId`),FfiConverterTypeFfiRoomSubjects.lower(`subjects`),FfiConverterTypeRoomSink.lower(`sink`),status)
}
    }
    )
    }
    
    /**
     * The event type list is lowered as a sequence of strings. Apart from that and the sink type,
     * this follows the same error and lift path as subscribeRoom.
     */
    @Throws(FfiBackendException::class)override fun `subscribeToDevice`(`eventTypes`: List<kotlin.String>, `sink`: ToDeviceSink): BackendSubscription {
            return FfiConverterTypeBackendSubscription.lift(
    callWithPointer {
    uniffiRustCallWithError(FfiBackendException.ErrorHandler) { status ->
    UniffiLib.INSTANCE.uniffi_matrix_rtc_ffi_fn_method_matrixbackend_subscribe_to_device(
        it, FfiConverterSequenceString.lower(`eventTypes`),FfiConverterTypeToDeviceSink.lower(`sink`),status)
}
    }
    )
    }
    
    /**
     * Only the native call that creates the future runs inside callWithPointer, so the count is
     * released before the future is polled, and the await happens outside it.
     */
    @Throws(FfiBackendException::class)override suspend fun `cancelDelayedEvent`(`roomId`: kotlin.String, `delayId`: kotlin.String) {
        return uniffiRustCallAsync(
        callWithPointer {
        UniffiLib.INSTANCE.uniffi_matrix_rtc_ffi_fn_method_matrixbackend_cancel_delayed_event(
            it,
            FfiConverterString.lower(`roomId`),FfiConverterString.lower(`delayId`)
        )
    },
        { future, callback, continuation -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_poll_void(future, callback, continuation) },
        { future, continuation -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_complete_void(future, continuation) },
        { future -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_free_void(future) },
        // lift function
        { Unit },
        
        // Error FFI converter
        FfiBackendException.ErrorHandler,
        )
    }
    
    /**
     * Returns a String, so the rust_buffer variants of poll, complete and free are used and the
     * buffer is lifted with FfiConverterString.
     */
    @Throws(FfiBackendException::class)override suspend fun `livekitToken`(`request`: FfiLiveKitTokenRequest): kotlin.String {
        return uniffiRustCallAsync(
        callWithPointer {
        UniffiLib.INSTANCE.uniffi_matrix_rtc_ffi_fn_method_matrixbackend_livekit_token(
            it,
            FfiConverterTypeFfiLiveKitTokenRequest.lower(`request`)
        )
    },
        { future, callback, continuation -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_free_rust_buffer(future) },
        // lift function
        { FfiConverterString.lift(it) },
        
        // Error FFI converter
        FfiBackendException.ErrorHandler,
        )
    }
    
    /**
     * Takes no arguments beyond the handle. The result buffer is lifted into an FfiOpenIdToken.
     */
    @Throws(FfiBackendException::class)override suspend fun `openidToken`(): FfiOpenIdToken {
        return uniffiRustCallAsync(
        callWithPointer {
        UniffiLib.INSTANCE.uniffi_matrix_rtc_ffi_fn_method_matrixbackend_openid_token(
            it,
            
        )
    },
        { future, callback, continuation -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_free_rust_buffer(future) },
        // lift function
        { FfiConverterTypeFfiOpenIdToken.lift(it) },
        
        // Error FFI converter
        FfiBackendException.ErrorHandler,
        )
    }
    
    /**
     * The reason is lowered through the optional-string converter, so null is passed as an absent
     * value rather than as a string. This call completes with no result.
     */
    @Throws(FfiBackendException::class)override suspend fun `redactEvent`(`roomId`: kotlin.String, `eventId`: kotlin.String, `reason`: kotlin.String?) {
        return uniffiRustCallAsync(
        callWithPointer {
        UniffiLib.INSTANCE.uniffi_matrix_rtc_ffi_fn_method_matrixbackend_redact_event(
            it,
            FfiConverterString.lower(`roomId`),FfiConverterString.lower(`eventId`),FfiConverterOptionalString.lower(`reason`)
        )
    },
        { future, callback, continuation -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_poll_void(future, callback, continuation) },
        { future, continuation -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_complete_void(future, continuation) },
        { future -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_free_void(future) },
        // lift function
        { Unit },
        
        // Error FFI converter
        FfiBackendException.ErrorHandler,
        )
    }
    
    /**
     * All four string arguments are lowered in declaration order. The buffer is lifted as a
     * sequence of FfiEventIn.
     */
    @Throws(FfiBackendException::class)override suspend fun `relations`(`roomId`: kotlin.String, `eventId`: kotlin.String, `relType`: kotlin.String, `eventType`: kotlin.String): List<FfiEventIn> {
        return uniffiRustCallAsync(
        callWithPointer {
        UniffiLib.INSTANCE.uniffi_matrix_rtc_ffi_fn_method_matrixbackend_relations(
            it,
            FfiConverterString.lower(`roomId`),FfiConverterString.lower(`eventId`),FfiConverterString.lower(`relType`),FfiConverterString.lower(`eventType`)
        )
    },
        { future, callback, continuation -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_free_rust_buffer(future) },
        // lift function
        { FfiConverterSequenceTypeFfiEventIn.lift(it) },
        
        // Error FFI converter
        FfiBackendException.ErrorHandler,
        )
    }
    
    /**
     * Takes the same arguments as cancelDelayedEvent and follows the same void future path,
     * calling the native restart function instead.
     */
    @Throws(FfiBackendException::class)override suspend fun `restartDelayedEvent`(`roomId`: kotlin.String, `delayId`: kotlin.String) {
        return uniffiRustCallAsync(
        callWithPointer {
        UniffiLib.INSTANCE.uniffi_matrix_rtc_ffi_fn_method_matrixbackend_restart_delayed_event(
            it,
            FfiConverterString.lower(`roomId`),FfiConverterString.lower(`delayId`)
        )
    },
        { future, callback, continuation -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_poll_void(future, callback, continuation) },
        { future, continuation -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_complete_void(future, continuation) },
        { future -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_free_void(future) },
        // lift function
        { Unit },
        
        // Error FFI converter
        FfiBackendException.ErrorHandler,
        )
    }
    
    /**
     * Returns a String lifted from the buffer; there is no typed structure on the Kotlin side.
     */
    @Throws(FfiBackendException::class)override suspend fun `rtcTransports`(): kotlin.String {
        return uniffiRustCallAsync(
        callWithPointer {
        UniffiLib.INSTANCE.uniffi_matrix_rtc_ffi_fn_method_matrixbackend_rtc_transports(
            it,
            
        )
    },
        { future, callback, continuation -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_free_rust_buffer(future) },
        // lift function
        { FfiConverterString.lift(it) },
        
        // Error FFI converter
        FfiBackendException.ErrorHandler,
        )
    }
    
    /**
     * delayMs is passed as an unsigned long through FfiConverterULong. The returned String is
     * lifted from the buffer.
     */
    @Throws(FfiBackendException::class)override suspend fun `sendDelayedStateEvent`(`roomId`: kotlin.String, `eventType`: kotlin.String, `stateKey`: kotlin.String, `contentJson`: kotlin.String, `delayMs`: kotlin.ULong): kotlin.String {
        return uniffiRustCallAsync(
        callWithPointer {
        UniffiLib.INSTANCE.uniffi_matrix_rtc_ffi_fn_method_matrixbackend_send_delayed_state_event(
            it,
            FfiConverterString.lower(`roomId`),FfiConverterString.lower(`eventType`),FfiConverterString.lower(`stateKey`),FfiConverterString.lower(`contentJson`),FfiConverterULong.lower(`delayMs`)
        )
    },
        { future, callback, continuation -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_free_rust_buffer(future) },
        // lift function
        { FfiConverterString.lift(it) },
        
        // Error FFI converter
        FfiBackendException.ErrorHandler,
        )
    }
    
    /**
     * Takes two unsigned durations, the sticky duration first and then the delay, lowered in that
     * order. The returned String is lifted from the buffer.
     */
    @Throws(FfiBackendException::class)override suspend fun `sendDelayedStickyEvent`(`roomId`: kotlin.String, `eventType`: kotlin.String, `contentJson`: kotlin.String, `stickyDurationMs`: kotlin.ULong, `delayMs`: kotlin.ULong): kotlin.String {
        return uniffiRustCallAsync(
        callWithPointer {
        UniffiLib.INSTANCE.uniffi_matrix_rtc_ffi_fn_method_matrixbackend_send_delayed_sticky_event(
            it,
            FfiConverterString.lower(`roomId`),FfiConverterString.lower(`eventType`),FfiConverterString.lower(`contentJson`),FfiConverterULong.lower(`stickyDurationMs`),FfiConverterULong.lower(`delayMs`)
        )
    },
        { future, callback, continuation -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_free_rust_buffer(future) },
        // lift function
        { FfiConverterString.lift(it) },
        
        // Error FFI converter
        FfiBackendException.ErrorHandler,
        )
    }
    
    /**
     * Passes the content as a JSON string, lowered as a plain String and not parsed on this side.
     * The returned String is lifted from the buffer.
     */
    @Throws(FfiBackendException::class)override suspend fun `sendRoomEvent`(`roomId`: kotlin.String, `eventType`: kotlin.String, `contentJson`: kotlin.String): kotlin.String {
        return uniffiRustCallAsync(
        callWithPointer {
        UniffiLib.INSTANCE.uniffi_matrix_rtc_ffi_fn_method_matrixbackend_send_room_event(
            it,
            FfiConverterString.lower(`roomId`),FfiConverterString.lower(`eventType`),FfiConverterString.lower(`contentJson`)
        )
    },
        { future, callback, continuation -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_free_rust_buffer(future) },
        // lift function
        { FfiConverterString.lift(it) },
        
        // Error FFI converter
        FfiBackendException.ErrorHandler,
        )
    }
    
    /**
     * Same as sendRoomEvent, with an extra stateKey lowered between the event type and the
     * content.
     */
    @Throws(FfiBackendException::class)override suspend fun `sendStateEvent`(`roomId`: kotlin.String, `eventType`: kotlin.String, `stateKey`: kotlin.String, `contentJson`: kotlin.String): kotlin.String {
        return uniffiRustCallAsync(
        callWithPointer {
        UniffiLib.INSTANCE.uniffi_matrix_rtc_ffi_fn_method_matrixbackend_send_state_event(
            it,
            FfiConverterString.lower(`roomId`),FfiConverterString.lower(`eventType`),FfiConverterString.lower(`stateKey`),FfiConverterString.lower(`contentJson`)
        )
    },
        { future, callback, continuation -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_free_rust_buffer(future) },
        // lift function
        { FfiConverterString.lift(it) },
        
        // Error FFI converter
        FfiBackendException.ErrorHandler,
        )
    }
    
    /**
     * Same as sendRoomEvent, with durationMs added as an unsigned long after the content.
     */
    @Throws(FfiBackendException::class)override suspend fun `sendStickyEvent`(`roomId`: kotlin.String, `eventType`: kotlin.String, `contentJson`: kotlin.String, `durationMs`: kotlin.ULong): kotlin.String {
        return uniffiRustCallAsync(
        callWithPointer {
        UniffiLib.INSTANCE.uniffi_matrix_rtc_ffi_fn_method_matrixbackend_send_sticky_event(
            it,
            FfiConverterString.lower(`roomId`),FfiConverterString.lower(`eventType`),FfiConverterString.lower(`contentJson`),FfiConverterULong.lower(`durationMs`)
        )
    },
        { future, callback, continuation -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_free_rust_buffer(future) },
        // lift function
        { FfiConverterString.lift(it) },
        
        // Error FFI converter
        FfiBackendException.ErrorHandler,
        )
    }
    
    /**
     * Lowers the recipients as a sequence of FfiToDeviceRecipient. The result buffer is lifted as
     * a list of FfiToDeviceDelivery.
     */
    @Throws(FfiBackendException::class)override suspend fun `sendToDeviceMessage`(`recipients`: List<FfiToDeviceRecipient>, `messageType`: kotlin.String, `contentJson`: kotlin.String): List<FfiToDeviceDelivery> {
        return uniffiRustCallAsync(
        callWithPointer {
        UniffiLib.INSTANCE.uniffi_matrix_rtc_ffi_fn_method_matrixbackend_send_to_device_message(
            it,
            FfiConverterSequenceTypeFfiToDeviceRecipient.lower(`recipients`),FfiConverterString.lower(`messageType`),FfiConverterString.lower(`contentJson`)
        )
    },
        { future, callback, continuation -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_free_rust_buffer(future) },
        // lift function
        { FfiConverterSequenceTypeFfiToDeviceDelivery.lift(it) },
        
        // Error FFI converter
        FfiBackendException.ErrorHandler,
        )
    }
    
    

    
    companion object
    
}
