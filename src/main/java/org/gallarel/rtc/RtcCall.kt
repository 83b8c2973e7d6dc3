package org.gallarel.rtc

import com.sun.jna.Pointer
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * Wraps one native call object behind a handle. The handle stays valid while the reference held
 * since creation, or any call in progress, still counts.
 */
open class RtcCall : Disposable, AutoCloseable, RtcCallInterface
{

    companion object

    // Null only for objects made with the NoPointer constructor
    protected val pointer: Pointer?

    /**
     * Cleanable releases the pointer when it gets GCed.
     */
    protected val cleanable: UniffiCleaner.Cleanable

    // Set once, so destroy() gives up the creation reference at most once however often it or
    // close() is called.
    private val wasDestroyed: AtomicBoolean = AtomicBoolean(false)
    // Starts at 1 for the reference held since creation. Each callWithPointer adds one for its
    // duration, and the native object is freed when the count reaches 0.
    private val callCounter: AtomicLong = AtomicLong(1)
    constructor(pointer: Pointer) {
        this.pointer = pointer
        // UniffiCleanAction is a nested, not inner, class and holds only the pointer. The cleaner
        // therefore keeps no reference to this object, which can still be collected.
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(pointer))
    }
    /**
     * This constructor can be used to instantiate a fake object.
     * Any attempt to actually use an object constructed this way will fail as there is no
     * connected Rust object.
     */
    constructor(noPointer: NoPointer) {
        this.pointer = null
        // The just-assigned null pointer is captured, so the clean action does nothing. A call on
        // this object passes the counter check, then fails at pointer!! in uniffiClonePointer.
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(pointer))
    }

    // While calls are in progress the decrement stops above 0 and the free is left to the last of
    // them. Example: idle count 1, one call makes 2, destroy makes 1, and the call's finally
    // reaches 0 and cleans.
    override fun destroy() {
        // Only the first call drops the reference held since creation.
        if (wasDestroyed.compareAndSet(false, true) && callCounter.decrementAndGet() == 0L) {
            cleanable.clean()
        }
    }

    // destroy() is already guarded by compareAndSet, so repeated close() calls do nothing further.
    @Synchronized
    override fun close() {
        destroy()
    }

    /**
     * This function allows us to pass the pointer to Rust in a safe way.
     *
     * If the pointer is null, this method will throw.
     * If the pointer has been destroyed, this method will throw.
     *
     * It will increase the call counter, run the block, and decrease the call counter afterwards.
     * This ensures that the Rust object is only destroyed when it is no longer used.
     *
     * @param block a block where it is safe to use the provided pointer.
     * @return the result of the provided block.
     */
    internal inline fun <R> callWithPointer(block: (ptr: Pointer) -> R): R {
        // Retries until the increment lands on an unchanged value, so a concurrent destroy cannot
        // free the object between the check and the increment.
        do {
            val c = callCounter.get()
            // A count of 0 means the free has already run or is about to, and the pointer must not
            // be used.
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            // Refuses rather than letting the increment wrap to a negative count.
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
        } while (! callCounter.compareAndSet(c, c + 1L))
        // The decrement runs in finally, so a throwing block still releases its hold.
        try {
            // The block receives the handle from the clone call, not the stored pointer itself.
            return block(uniffiClonePointer())
        } finally {
            // Reaching 0 here means destroy() ran during this call, so this caller frees the
            // object.
            if (callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
    }
    
    // Calls the native clone on the stored pointer, and throws NullPointerException for a
    // NoPointer object.
    fun uniffiClonePointer(): Pointer {
        return uniffiRustCall() { status ->
    UniffiLib.INSTANCE.uniffi_matrix_rtc_ffi_fn_clone_rtccall(pointer!!, status)
}
    }

    

    /** 
     * The intent of this call.
     */
    
    override fun callIntent(): FfiCallIntent {
        // The lift runs after callWithPointer returns, on the value the native call produced, so
        // it does not use the handle.
        return FfiConverterTypeFfiCallIntent.lift(
    callWithPointer {
    uniffiRustCall() { status ->
    UniffiLib.INSTANCE.uniffi_matrix_rtc_ffi_fn_method_rtccall_call_intent(it,  status)
}
}
)
    }
    

    

    /** 
     * Connect the call's media, for this device's member of the call.
     */
    @Throws(MediaFfiException::class)
    suspend fun connectMedia(config: MediaSessionConfig): MediaSession {
        return uniffiRustCallAsync(
        callWithPointer {
    UniffiLib.INSTANCE.uniffi_matrix_rtc_ffi_fn_method_rtccall_connect_media(
        it,
        FfiConverterTypeMediaSessionConfig.lower(config),
    )
}
,
        { future, callback, continuation -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_poll_pointer(future, callback, continuation) },
        { future, continuation -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_complete_pointer(future, continuation) },
        { future -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_free_pointer(future) },
        // lift function
        { FfiConverterTypeMediaSession.lift(it) },
    // Error FFI converter
    MediaFfiException.ErrorHandler,
    )
    }

    /** 
     * Whether the call is still alive.
     */
    
    override fun isLive(): kotlin.Boolean {
        return FfiConverterBoolean.lift(
    callWithPointer {
    uniffiRustCall() { status ->
    UniffiLib.INSTANCE.uniffi_matrix_rtc_ffi_fn_method_rtccall_is_live(it,  status)
}
}
)
    }
    

    

    /** 
     * Leave the call.
     */
    @Throws(MatrixRtcFfiException::class)
    @Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
    override suspend fun leave(params: FfiLeaveSessionParams)  {
        // The counter is held only while the future is created. Polling, completion and freeing of
        // the future run after callWithPointer has released it. Native errors are mapped through
        // MatrixRtcFfiException.ErrorHandler.
        return uniffiRustCallAsync(
        callWithPointer {
    UniffiLib.INSTANCE.uniffi_matrix_rtc_ffi_fn_method_rtccall_leave(
        it,
        FfiConverterTypeFfiLeaveSessionParams.lower(params),
    )
}
,
        { future, callback, continuation -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_poll_void(future, callback, continuation) },
        { future, continuation -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_complete_void(future, continuation) },
        { future -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_free_void(future) },
        // lift function
        { Unit },
        
    // Error FFI converter
    MatrixRtcFfiException.ErrorHandler,
    )
    }
    

    

    /** 
     * Lower your hand.
     */
    @Throws(MatrixRtcFfiException::class)
    @Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
    override suspend fun lowerHand()  {
        return uniffiRustCallAsync(
        callWithPointer {
    UniffiLib.INSTANCE.uniffi_matrix_rtc_ffi_fn_method_rtccall_lower_hand(
        it,
        
    )
}
,
        { future, callback, continuation -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_poll_void(future, callback, continuation) },
        { future, continuation -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_complete_void(future, continuation) },
        { future -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_free_void(future) },
        // lift function
        { Unit },
        
    // Error FFI converter
    MatrixRtcFfiException.ErrorHandler,
    )
    }
    

    

    /** 
     * Fetch the current number of call members.
     */
    @Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
    override suspend fun memberCount(): kotlin.ULong {
        // The result comes back through the u64 future functions and is lifted to ULong. Methods
        // that declare no exception use UniffiNullRustCallStatusErrorHandler.
        return uniffiRustCallAsync(
        callWithPointer {
    UniffiLib.INSTANCE.uniffi_matrix_rtc_ffi_fn_method_rtccall_member_count(
        it,
        
    )
}
,
        { future, callback, continuation -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_poll_u64(future, callback, continuation) },
        { future, continuation -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_complete_u64(future, continuation) },
        { future -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_free_u64(future) },
        // lift function
        { FfiConverterULong.lift(it) },
        
    // Error FFI converter
    UniffiNullRustCallStatusErrorHandler,
    )
    }
    

    

    /** 
     * This device's member id in the call.
     */
    override fun memberId(): kotlin.String {
        return FfiConverterString.lift(
    callWithPointer {
    uniffiRustCall() { status ->
    UniffiLib.INSTANCE.uniffi_matrix_rtc_ffi_fn_method_rtccall_member_id(it,  status)
}
}
)
    }

    /** 
     * The membership event id, if any.
     */
    @Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
    override suspend fun membershipEventId(): kotlin.String? {
        // The optional string arrives in a Rust buffer, and FfiConverterOptionalString yields null
        // when there is no id.
        return uniffiRustCallAsync(
        callWithPointer {
    UniffiLib.INSTANCE.uniffi_matrix_rtc_ffi_fn_method_rtccall_membership_event_id(
        it,
        
    )
}
,
        { future, callback, continuation -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_free_rust_buffer(future) },
        // lift function
        { FfiConverterOptionalString.lift(it) },
        
    // Error FFI converter
    UniffiNullRustCallStatusErrorHandler,
    )
    }
    

    

    /** 
     * Raise your hand.
     */
    @Throws(MatrixRtcFfiException::class)
    @Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
    override suspend fun raiseHand()  {
        return uniffiRustCallAsync(
        callWithPointer {
    UniffiLib.INSTANCE.uniffi_matrix_rtc_ffi_fn_method_rtccall_raise_hand(
        it,
        
    )
}
,
        { future, callback, continuation -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_poll_void(future, callback, continuation) },
        { future, continuation -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_complete_void(future, continuation) },
        { future -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_free_void(future) },
        // lift function
        { Unit },
        
    // Error FFI converter
    MatrixRtcFfiException.ErrorHandler,
    )
    }
    

    

    /** 
     * List the currently raised hands.
     */
    @Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
    override suspend fun raisedHands(): List<FfiRaisedHand> {
        return uniffiRustCallAsync(
        callWithPointer {
    UniffiLib.INSTANCE.uniffi_matrix_rtc_ffi_fn_method_rtccall_raised_hands(
        it,
        
    )
}
,
        { future, callback, continuation -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_free_rust_buffer(future) },
        // lift function
        { FfiConverterSequenceTypeFfiRaisedHand.lift(it) },
        
    // Error FFI converter
    UniffiNullRustCallStatusErrorHandler,
    )
    }
    

    

    /** 
     * The id of the room this call is attached to.
     */
    
    override fun roomId(): kotlin.String {
        return FfiConverterString.lift(
    callWithPointer {
    uniffiRustCall() { status ->
    UniffiLib.INSTANCE.uniffi_matrix_rtc_ffi_fn_method_rtccall_room_id(it,  status)
}
}
)
    }
    

    

    /** 
     * Send a reaction.
     */
    @Throws(MatrixRtcFfiException::class)
    @Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
    override suspend fun sendReaction(`emoji`: kotlin.String, `name`: kotlin.String): kotlin.String {
        return uniffiRustCallAsync(
        callWithPointer {
    UniffiLib.INSTANCE.uniffi_matrix_rtc_ffi_fn_method_rtccall_send_reaction(
        it,
        FfiConverterString.lower(`emoji`),FfiConverterString.lower(`name`),
    )
}
,
        { future, callback, continuation -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_free_rust_buffer(future) },
        // lift function
        { FfiConverterString.lift(it) },
        
    // Error FFI converter
    MatrixRtcFfiException.ErrorHandler,
    )
    }
    

    

    /** 
     * The slot id of this call.
     */
    
    override fun slotId(): kotlin.String {
        return FfiConverterString.lift(
    callWithPointer {
    uniffiRustCall() { status ->
    UniffiLib.INSTANCE.uniffi_matrix_rtc_ffi_fn_method_rtccall_slot_id(it,  status)
}
}
)
    }
    

    

    /** 
     * Query the current call status, without subscribing.
     */
    
    override fun status(): FfiCallStatus {
        return FfiConverterTypeFfiCallStatus.lift(
    callWithPointer {
    uniffiRustCall() { status ->
    UniffiLib.INSTANCE.uniffi_matrix_rtc_ffi_fn_method_rtccall_status(it,  status)
}
}
)
    }
    

    

    /** 
     * Subscribe to membership snapshots.
     */
    @Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
    override suspend fun subscribeMembershipSnapshots(): MembershipSnapshotSubscription {
        return uniffiRustCallAsync(
        callWithPointer {
    UniffiLib.INSTANCE.uniffi_matrix_rtc_ffi_fn_method_rtccall_subscribe_membership_snapshots(
        it,
        
    )
}
,
        { future, callback, continuation -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_poll_pointer(future, callback, continuation) },
        { future, continuation -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_complete_pointer(future, continuation) },
        { future -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_free_pointer(future) },
        // lift function
        { FfiConverterTypeMembershipSnapshotSubscription.lift(it) },
        
    // Error FFI converter
    UniffiNullRustCallStatusErrorHandler,
    )
    }
    

    

    /** 
     * Subscribe to status updates.
     */
    
    override fun subscribeStatus(): CallStatusSubscription {
        // The returned subscription is lifted into its own object, separate from this call's
        // handle.
        return FfiConverterTypeCallStatusSubscription.lift(
    callWithPointer {
    uniffiRustCall() { status ->
    UniffiLib.INSTANCE.uniffi_matrix_rtc_ffi_fn_method_rtccall_subscribe_status(it,  status)
}
}
)
    }
    

    

    /** 
     * Wait for this session to end and return the reason.
     */
    @Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
    override suspend fun waitForEnd(): FfiLeaveReason {
        return uniffiRustCallAsync(
        callWithPointer {
    UniffiLib.INSTANCE.uniffi_matrix_rtc_ffi_fn_method_rtccall_wait_for_end(
        it,
        
    )
}
,
        { future, callback, continuation -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_free_rust_buffer(future) },
        // lift function
        { FfiConverterTypeFfiLeaveReason.lift(it) },
        
    // Error FFI converter
    UniffiNullRustCallStatusErrorHandler,
    )
    }
    

    /** 
     * Frees the Rust object when run by the cleaner.
     */
    private class UniffiCleanAction(private val pointer: Pointer?): Runnable {
        override fun run() {
            // Null only for objects built with the NoPointer constructor, where there is nothing
            // to free.
            pointer?.let { ptr ->
                uniffiRustCall() { status ->
                    UniffiLib.INSTANCE.uniffi_matrix_rtc_ffi_fn_free_rtccall(ptr, status)
                }
            }
        }
    }
}
