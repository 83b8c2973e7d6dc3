package org.gallarel.rtc

import com.sun.jna.Pointer
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

public open class FfiLocalTrack : Disposable, AutoCloseable, FfiLocalTrackInterface {
    protected val pointer: Pointer?
    protected val cleanable: UniffiCleaner.Cleanable

    private val wasDestroyed: AtomicBoolean = AtomicBoolean(false)
    /**
     * Starts at 1 for the object's own reference. destroy() removes it and each call adds and
     * removes one, so it reaches 0 only after destroy and all calls in progress.
     */
    private val callCounter: AtomicLong = AtomicLong(1)

    public constructor(pointer: Pointer) {
        this.pointer = pointer
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(pointer))
    }

    /**
     * This constructor can be used to instantiate a fake object. Any
     * attempt to actually use an object constructed this way will fail as there is no
     * connected Rust object.
     */
    @Suppress("UNUSED_PARAMETER")
    public constructor(noPointer: NoPointer) {
        this.pointer = null
        // The property is still null here, so the clean action frees nothing for a fake object.
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(pointer))
    }

    override fun destroy() {
        // Only allow a single call to this method.
        if (this.wasDestroyed.compareAndSet(false, true)) {
            // This decrement always matches the initial count of 1 given at creation time.
            if (this.callCounter.decrementAndGet() == 0L) {
                // Frees only when no call is in progress. Otherwise the last finishing call's
                // decrement frees it.
                cleanable.clean()
            }
        }
    }

    /**
     * Runs destroy(), so `use` and repeated closes free at most once.
     */
    @Synchronized
    override fun close() {
        this.destroy()
    }

    internal inline fun <R> callWithPointer(block: (ptr: Pointer) -> R): R {
        // Check and increment the call counter, to keep the object alive.
        // This needs a compare-and-set retry loop in case of concurrent updates.
        do {
            val c = this.callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            // Refuses rather than wrapping to a negative count that could later hit 0 and free
            // early.
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        // Now we can safely do the method call without the pointer being freed concurrently.
        try {
            // The block gets a fresh clone, not the held pointer.
            return block(this.uniffiClonePointer())
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
    }

    // Frees the Rust object when the cleaner runs; holds only the pointer.
    private class UniffiCleanAction(private val pointer: Pointer?) : Runnable {
        override fun run() {
            pointer?.let { ptr ->
                uniffiRustCall { status ->
                    UniffiLib.INSTANCE.uniffi_matrix_rtc_ffi_fn_free_ffilocaltrack(ptr, status)
                }
            }
        }
    }
    
    /**
     * Clones the pointer to the underlying Rust object.
     */
    internal fun uniffiClonePointer(): Pointer {
        // A fake object throws here. callWithPointer's finally still undoes the increment.
        return uniffiRustCall { status ->
            UniffiLib.INSTANCE.uniffi_matrix_rtc_ffi_fn_clone_ffilocaltrack(pointer!!, status)
        }
    }

    /**
     * callWithPointer returns once the future exists, so the count drops before the frame is
     * captured.
     */
    @Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
    @Throws(MediaFfiException::class)
    override suspend fun `captureAudio`(`frame`: FfiAudioFrame) =
        uniffiRustCallAsync(
            callWithPointer { thisPtr ->
                UniffiLib.INSTANCE.uniffi_matrix_rtc_ffi_fn_method_ffilocaltrack_capture_audio(
                    thisPtr,
                    FfiConverterTypeFfiAudioFrame.lower(`frame`),
                )
            },
            { future, callback, continuation -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_poll_void(future, callback, continuation) },
            { future, continuation -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_complete_void(future, continuation) },
            { future -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_free_void(future) },
            // lift function
            { Unit },
            // Error FFI converter
            MediaFfiException.ErrorHandler,
        )

    @Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
    @Throws(MediaFfiException::class)
    override fun `captureVideo`(`frame`: FfiVideoFrameData) =
        callWithPointer {
    uniffiRustCallWithError(MediaFfiException.ErrorHandler) { _status ->
    UniffiLib.INSTANCE.uniffi_matrix_rtc_ffi_fn_method_ffilocaltrack_capture_video(
        it,
        FfiConverterTypeFfiVideoFrameData.lower(`frame`),
        _status,
)
        }
    }
    
    override fun `kind`(): FfiStreamKind =
        FfiConverterTypeFfiStreamKind.lift(
    callWithPointer {
    uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_matrix_rtc_ffi_fn_method_ffilocaltrack_kind(
        it,
        _status,
)
    }
    }
    )
    
    /**
     * As with captureAudio, the count is released before the future completes. A null result means
     * no stats.
     */
    override suspend fun `sendStats`(): FfiSendStats? =
        uniffiRustCallAsync(
            callWithPointer { thisPtr ->
                UniffiLib.INSTANCE.uniffi_matrix_rtc_ffi_fn_method_ffilocaltrack_send_stats(
                    thisPtr,
                )
            },
            { future, callback, continuation -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, continuation -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_complete_rust_buffer(future, continuation) },
            { future -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_free_rust_buffer(future) },
            // lift function
            { FfiConverterOptionalTypeFfiSendStats.lift(it) },
            // Error FFI converter
            UniffiNullRustCallStatusErrorHandler,
        )

    

    

    companion object

}
