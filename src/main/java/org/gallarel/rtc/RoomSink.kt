/*
 * Wraps a native room sink handle and forwards room updates to it over the FFI layer: the
 * encryption flag, joined members, redactions, and state, sticky and timeline events. Each
 * forwarding method runs inside callWithPointer, which counts active calls in callCounter and
 * passes the block a pointer from uniffiClonePointer. destroy removes the object's own initial
 * count once. Whichever of destroy or a finishing call brings the counter to zero runs the
 * cleanable, which frees the native object; the same action is also registered with the cleaner.
 */
package org.gallarel.rtc

import com.sun.jna.Pointer
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

open class RoomSink :
    Disposable,
    AutoCloseable,
    RoomSinkInterface {
    /**
     * Null only for instances built with the NoPointer constructor; uniffiClonePointer applies !!
     * to it.
     */
    protected val pointer: Pointer?
    protected val cleanable: UniffiCleaner.Cleanable

    /**
     * Makes sure destroy releases the initial count at most once, so repeated destroy or close
     * calls leave callCounter unchanged.
     */
    private val wasDestroyed: AtomicBoolean = AtomicBoolean(false)
    /**
     * Starts at 1 for the object's own reference and rises by one for each active call. For
     * example, destroy during one call takes it from 2 to 1, and that call's finally step brings
     * it to 0 and cleans.
     */
    private val callCounter: AtomicLong = AtomicLong(1)

    override fun destroy() {
        if (this.wasDestroyed.compareAndSet(false, true)) {
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
    }

    @Synchronized
    override fun close() {
        this.destroy()
    }

    /**
     * Spins on compareAndSet, so the count is raised only from a value just checked to be neither
     * 0 (already freed) nor Long.MAX_VALUE; if another thread changed the count first, the loop
     * retries with the fresh value.
     */
    internal fun <R> callWithPointer(block: (ptr: Pointer) -> R): R {
        do {
            val c = this.callCounter.get()

            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
        } while (!callCounter.compareAndSet(c, c + 1L))

        // finally drops the count even when the clone call or block throws, so a failing call
        // cannot keep the native object alive.
        try {
            return block(this.uniffiClonePointer())
        } finally {
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
    }

    // Cleanup action run when the object is destroyed or garbage collected.
    private class UniffiCleanAction(
        private val pointer: Pointer?

    ) : Runnable {
        /**
         * Frees the native object and checks its status; a null pointer makes this a no-op.
         */
        override fun run() {
            pointer?.let { ptr ->
                val status = UniffiRustCallStatus()
                UniffiLib.INSTANCE.uniffi_matrix_rtc_ffi_fn_free_roomsink(ptr, status)
                uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
            }
        }
    }

    constructor(pointer: Pointer) {
        this.pointer = pointer
        // Registering with the cleaner lets the native object be freed if this wrapper becomes
        // unreachable without destroy.
        this.cleanable =
            UniffiLib.CLEANER.register(
                this,
                RoomSink.UniffiCleanAction(pointer),
            )
    }

    constructor(noPointer: NoPointer) {
        this.pointer = null
        this.cleanable =
            UniffiLib.CLEANER.register(
                this,
                RoomSink.UniffiCleanAction(this.pointer),
            )
    }

    fun uniffiClonePointer(): Pointer {
        val status = UniffiRustCallStatus()
        // Obtains a native pointer for the call, and the status check raises an error if the
        // native side reports one.
        val returnValue = UniffiLib.INSTANCE.uniffi_matrix_rtc_ffi_fn_clone_roomsink(pointer!!, status)
        uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        return returnValue
    }

    // Methods
    override fun onEncryption(encrypted: kotlin.Boolean) =
        callWithPointer {
            // Each method below lowers its Kotlin arguments with the matching converter, passes
            // them with the pointer and a status, then checks that status.
            val status = UniffiRustCallStatus()
            UniffiLib.INSTANCE.uniffi_matrix_rtc_ffi_fn_method_roomsink_on_encryption(
                it,
                FfiConverterBoolean.lower(encrypted),
                status,
            )
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        }

    override fun onJoinedMembers(userIds: List<String>) =
        callWithPointer {
            val status = UniffiRustCallStatus()
            UniffiLib.INSTANCE.uniffi_matrix_rtc_ffi_fn_method_roomsink_on_joined_members(
                it,
                FfiConverterSequenceString.lower(userIds),
                status,
            )
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        }

    override fun onRedaction(eventId: String) =
        callWithPointer {
            val status = UniffiRustCallStatus()
            UniffiLib.INSTANCE.uniffi_matrix_rtc_ffi_fn_method_roomsink_on_redaction(
                it,
                FfiConverterString.lower(eventId),
                status,
            )
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        }

    override fun onStateEvents(
        eventType: String,
        events: List<FfiEventIn>,
    ) = callWithPointer {
        val status = UniffiRustCallStatus()
        UniffiLib.INSTANCE.uniffi_matrix_rtc_ffi_fn_method_roomsink_on_state_events(
            it,
            FfiConverterString.lower(eventType),
            FfiConverterSequenceTypeFfiEventIn.lower(events),
            status,
        )
        uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
    }

    override fun onStickyEvents(events: List<FfiEventIn>) =
        callWithPointer {
            val status = UniffiRustCallStatus()
            UniffiLib.INSTANCE.uniffi_matrix_rtc_ffi_fn_method_roomsink_on_sticky_events(
                it,
                FfiConverterSequenceTypeFfiEventIn.lower(events),
                status,
            )
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        }

    override fun onTimelineEvents(events: List<FfiEventIn>) =
        callWithPointer {
            val status = UniffiRustCallStatus()
            UniffiLib.INSTANCE.uniffi_matrix_rtc_ffi_fn_method_roomsink_on_timeline_events(
                it,
                FfiConverterSequenceTypeFfiEventIn.lower(events),
                status,
            )
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        }

    companion object
}
