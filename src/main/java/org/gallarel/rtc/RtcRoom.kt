package org.gallarel.rtc

import com.sun.jna.Pointer
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * Room-scoped handle for MatrixRTC slots and calls.
 */
public open class RtcRoom: Disposable, AutoCloseable, RtcRoomInterface
{

    constructor(pointer: Pointer) {
        this.pointer = pointer
        // The cleaner also runs the action if this object becomes unreachable without destroy() or
        // close() being called.
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(pointer))
    }

    /**
     * This constructor can be used to instantiate a fake object.
     *
     * **WARNING: Any object instantiated with this constructor cannot be passed to an actual Uniffi-generated Rust function.**
     *
     * It has no native pointer, so any method call on it fails with a `NullPointerException`.
     */
    constructor(noPointer: NoPointer) {
        this.pointer = null
        // This reads the field set to null just above, so the clean action does nothing; the
        // assignment must come first.
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(pointer))
    }

    protected val pointer: Pointer?
    protected val cleanable: UniffiCleaner.Cleanable

    private val wasDestroyed: AtomicBoolean = AtomicBoolean(false)
    // Starts at 1 for this object's own reference, which destroy() drops; each call in progress
    // adds one, and whichever decrement reaches zero frees the handle.
    private val callCounter: AtomicLong = AtomicLong(1L)

    // A second call does nothing, so the initial count is dropped at most once even if close() and
    // destroy() are both used.
    override fun destroy() {
        // Only allow a single call to this method.
        if (this.wasDestroyed.compareAndSet(false, true)) {
            // This decrement always matches the initial count of `1` or the increment performed in [callWithPointer].
            if (callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
    }

    // destroy() already guards against repeated calls, so the lock only serialises concurrent
    // close() calls.
    @Synchronized
    override fun close() {
        this.destroy()
    }

    internal inline fun <R> callWithPointer(block: (ptr: Pointer) -> R): R {
        // Check and increment the call counter, to keep the object alive.
        // This needs a compare-and-set retry loop in case of concurrent updates.
        do {
            val c = callCounter.get()
            // Zero means destroy() already dropped the last count and the native handle is freed
            // or being freed, so no new call may start.
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            // Without this guard, one more increment would wrap the counter to a negative value
            // and the zero check would no longer detect destruction.
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
        } while (!callCounter.compareAndSet(c, c + 1L))
        // Now we can safely do the method call without the pointer being freed concurrently.
        try {
            // The call gets a fresh clone rather than the stored pointer, so the stored pointer
            // stays owned by this object until the cleaner frees it.
            return block(this.uniffiClonePointer())
        } finally {
            // This decrement always matches the increment we performed above.
            if (callCounter.decrementAndGet() == 0L) {
                // A call that outlives destroy() is the one that reaches zero here, so freeing
                // waits until that call has finished.
                cleanable.clean()
            }
        }
    }

    // Use a nested class instead of a closure so as not to accidentally
    // capture `this` as the cleaner runs, which would prevent the `RtcRoom`
    // itself from being garbage-collected when we think it should.
    private class UniffiCleanAction(private val pointer: Pointer?) : Runnable {
        override fun run() {
            // A null pointer belongs to an instance built with NoPointer and has nothing to free.
            pointer?.let { ptr ->
                val status = UniffiRustCallStatus()
                UniffiLib.INSTANCE.uniffi_matrix_rtc_ffi_fn_free_rtcroom(ptr, status)
                uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
            }
        }
    }
    
    fun uniffiClonePointer(): Pointer {
        val _status = UniffiRustCallStatus()
        // On an instance built with NoPointer this throws NullPointerException, which is how every
        // method call on it fails.
        val result = UniffiLib.INSTANCE.uniffi_matrix_rtc_ffi_fn_clone_rtcroom(pointer!!, _status)
        uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, _status)
        return result
    }

    /**
     * Asks the engine which call intent it would apply for `requested` in the given slot.
     */
    @Throws(MatrixRtcFfiException::class)    override suspend fun `callIntent`(`slotId`: kotlin.String, `requested`: FfiCallIntent?): FfiCallIntent {
        // The counter is held only while the future handle is created; polling, completion and
        // lifting run after callWithPointer has returned.
        return uniffiRustCallAsync(
        callWithPointer {
    UniffiLib.INSTANCE.uniffi_matrix_rtc_ffi_fn_method_rtcroom_call_intent(
        it,
        FfiConverterString.lower(`slotId`),
        FfiConverterOptionalTypeFfiCallIntent.lower(`requested`),
        
    )
},
        { future, callback, continuation -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_free_rust_buffer(future) },
        // lift function
        { FfiConverterTypeFfiCallIntent.lift(it) },
        // Error handler
        MatrixRtcFfiException.ErrorHandler,
    )
    }

    
    @Throws(MatrixRtcFfiException::class)    override suspend fun `closeSlot`(`slotId`: kotlin.String) {
        return uniffiRustCallAsync(
        callWithPointer {
    UniffiLib.INSTANCE.uniffi_matrix_rtc_ffi_fn_method_rtcroom_close_slot(
        it,
        FfiConverterString.lower(`slotId`),
        
    )
},
        { future, callback, continuation -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_poll_void(future, callback, continuation) },
        { future, continuation -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_complete_void(future, continuation) },
        { future -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_free_void(future) },
        // lift function
        { _: Unit -> Unit },
        // Error handler
        MatrixRtcFfiException.ErrorHandler,
    )
    }

    
    /**
     * Debug snapshot of the room's current RTC state.
     */
    @Throws(MatrixRtcFfiException::class)    override suspend fun `debugSnapshot`(): kotlin.String {
        return uniffiRustCallAsync(
        callWithPointer {
    UniffiLib.INSTANCE.uniffi_matrix_rtc_ffi_fn_method_rtcroom_debug_snapshot(
        it,
        
    )
},
        { future, callback, continuation -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_free_rust_buffer(future) },
        // lift function
        { FfiConverterString.lift(it) },
        // Error handler
        MatrixRtcFfiException.ErrorHandler,
    )
    }

    
    /**
     * Joins a call using `params` and returns the live `RtcCall`.
     */
    @Throws(MatrixRtcFfiException::class)    override suspend fun `joinCall`(`params`: FfiJoinSessionParams): RtcCall {
        // The returned RtcCall wraps its own native handle and keeps working after this room
        // object is destroyed only if that handle stays valid.
        return uniffiRustCallAsync(
        callWithPointer {
    UniffiLib.INSTANCE.uniffi_matrix_rtc_ffi_fn_method_rtcroom_join_call(
        it,
        FfiConverterTypeFfiJoinSessionParams.lower(`params`),
        
    )
},
        { future, callback, continuation -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_poll_pointer(future, callback, continuation) },
        { future, continuation -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_complete_pointer(future, continuation) },
        { future -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_free_pointer(future) },
        // lift function
        { FfiConverterTypeRtcCall.lift(it) },
        // Error handler
        MatrixRtcFfiException.ErrorHandler,
    )
    }

    
    // The native u64 is lifted to ULong, so counts above Long.MAX_VALUE keep their value.
    @Throws(MatrixRtcFfiException::class)    override suspend fun `memberCount`(`slotId`: kotlin.String): kotlin.ULong {
        return uniffiRustCallAsync(
        callWithPointer {
    UniffiLib.INSTANCE.uniffi_matrix_rtc_ffi_fn_method_rtcroom_member_count(
        it,
        FfiConverterString.lower(`slotId`),
        
    )
},
        { future, callback, continuation -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_poll_u64(future, callback, continuation) },
        { future, continuation -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_complete_u64(future, continuation) },
        { future -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_free_u64(future) },
        // lift function
        { FfiConverterULong.lift(it) },
        // Error handler
        MatrixRtcFfiException.ErrorHandler,
    )
    }

    
    @Throws(MatrixRtcFfiException::class)    override suspend fun `openSlot`(`slotId`: kotlin.String, `applicationType`: kotlin.String, `encryption`: FfiSlotEncryption?) {
        return uniffiRustCallAsync(
        callWithPointer {
    UniffiLib.INSTANCE.uniffi_matrix_rtc_ffi_fn_method_rtcroom_open_slot(
        it,
        FfiConverterString.lower(`slotId`),
        FfiConverterString.lower(`applicationType`),
        FfiConverterOptionalTypeFfiSlotEncryption.lower(`encryption`),
        
    )
},
        { future, callback, continuation -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_poll_void(future, callback, continuation) },
        { future, continuation -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_complete_void(future, continuation) },
        { future -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_free_void(future) },
        // lift function
        { _: Unit -> Unit },
        // Error handler
        MatrixRtcFfiException.ErrorHandler,
    )
    }

    
    override fun `roomId`(): kotlin.String {
            return FfiConverterString.lift(
    callWithPointer {
    // This call is synchronous, so errors are reported through the status, which is checked before
    // the value is lifted.
    val _status = UniffiRustCallStatus()
    val value = UniffiLib.INSTANCE.uniffi_matrix_rtc_ffi_fn_method_rtcroom_room_id(
        it,
        _status
    )
    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, _status)
    value
    }
)
    }

    
    /**
     * Stops the engine tasks of this room.
     */
    override suspend fun `shutdown`() {
        // No error type is declared here, so errors go to the null handler instead of
        // MatrixRtcFfiException.
        return uniffiRustCallAsync(
        callWithPointer {
    UniffiLib.INSTANCE.uniffi_matrix_rtc_ffi_fn_method_rtcroom_shutdown(
        it,
        
    )
},
        { future, callback, continuation -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_poll_void(future, callback, continuation) },
        { future, continuation -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_complete_void(future, continuation) },
        { future -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_free_void(future) },
        // lift function
        { _: Unit -> Unit },
        // Error handler
        UniffiNullRustCallStatusErrorHandler,
    )
    }

    
    /**
     * Subscribes to membership snapshots for the given slot.
     */
    @Throws(MatrixRtcFfiException::class)    override suspend fun `subscribeMembershipSnapshots`(`slotId`: kotlin.String): MembershipSnapshotSubscription {
        // The subscription is lifted from a separate native handle and has its own lifetime, apart
        // from this room object.
        return uniffiRustCallAsync(
        callWithPointer {
    UniffiLib.INSTANCE.uniffi_matrix_rtc_ffi_fn_method_rtcroom_subscribe_membership_snapshots(
        it,
        FfiConverterString.lower(`slotId`),
        
    )
},
        { future, callback, continuation -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_poll_pointer(future, callback, continuation) },
        { future, continuation -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_complete_pointer(future, continuation) },
        { future -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_free_pointer(future) },
        // lift function
        { FfiConverterTypeMembershipSnapshotSubscription.lift(it) },
        // Error handler
        MatrixRtcFfiException.ErrorHandler,
    )
    }

    
    public companion object
    
}
