package org.gallarel.rtc

import com.sun.jna.Pointer
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * A live RTC session backed by a Rust object.
 */
public open class MediaSession: Disposable, AutoCloseable, MediaSessionInterface 
{

    constructor(pointer: Pointer) {
        this.pointer = pointer
        // The action gets the pointer, not this, so registering it does not keep this object
        // reachable.
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(pointer))
    }

    /**
     * This constructor can be used to instantiate a fake object. Any attempt to
     * actually use an object constructed this way will fail as there is no
     * connected Rust object.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(noPointer: NoPointer) {
        this.pointer = null
        // Here `pointer` is the property just set to null, so the registered action has nothing to
        // free.
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(pointer))
    }

    protected val pointer: Pointer?
    protected val cleanable: UniffiCleaner.Cleanable

    private val wasDestroyed: AtomicBoolean = AtomicBoolean(false)
    // Starts at 1 for the reference the object holds on itself. Destroy releases that one, each
    // call in flight adds one, and the Rust object is freed only when the count reaches 0.
    // Example: two calls running when destroy runs take it from 3 to 2; the first to finish makes
    // it 1, and the second makes it 0 and frees.
    private val callCounter: AtomicLong = AtomicLong(1L)

    // The compareAndSet lets only the first call release the initial count. Later calls do
    // nothing, so the count never drops below the number of calls in flight.
    override fun destroy() {
        // Only allow a single call to this method.
        // TODO: maybe we should log a warning if called more than once?
        if (this.wasDestroyed.compareAndSet(false, true)) {
            // This decrement always matches the initial count of 1 given at creation time.
            if (this.callCounter.decrementAndGet() == 0L) {
                // Reached only when no call holds the count. Otherwise the last call to finish
                // does the free.
                cleanable.clean()
            }
        }
    }

    @Synchronized
    override fun close() {
        // After the first close, later calls are no-ops because destroy ignores repeats.
        this.destroy()
    }

    internal inline fun <R> callWithPointer(block: (ptr: Pointer) -> R): R {
        // Check and increment the call counter, to keep the object alive.
        // This needs a compare-and-set retry loop in case of concurrent updates.
        do {
            // Re-read on every retry, because a failed compareAndSet means another call or destroy
            // changed the count in between.
            val c = this.callCounter.get()
            // Zero means destroy has run and no call is in flight, so the Rust object may already
            // be freed. The count is never raised again from 0.
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            // Refuses instead of wrapping to a negative count, which would break the zero test
            // that decides when to free.
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
        } while (!this.callCounter.compareAndSet(c, c + 1L))
        // Now we can safely do the method call without the pointer being freed concurrently.
        try {
            // The block receives the result of the clone call, not the stored pointer.
            return block(this.uniffiClonePointer())
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
    }

    // A nested class, so the cleanable's action does not capture `this`.
    private class UniffiCleanAction(private val pointer: Pointer?) : Runnable {
        override fun run() {
            // Null only for objects made with the NoPointer constructor, which have no Rust object
            // to free.
            pointer?.let { ptr ->
                val status = UniffiRustCallStatus()
                UniffiLib.INSTANCE.uniffi_matrix_rtc_ffi_fn_free_mediasession(ptr, status)
                // Checks the status of the free call so that a failure there is raised instead of
                // being ignored.
                uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
            }
        }
    }

    // Throws NullPointerException on an object built with the NoPointer constructor, which is how
    // such an object fails on first use.
    fun uniffiClonePointer(): Pointer {
        val status = UniffiRustCallStatus()
        val value = UniffiLib.INSTANCE.uniffi_matrix_rtc_ffi_fn_clone_mediasession(pointer!!, status)
        uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        return value
    }

    
    // Methods:

    /**
     * The audio frame stream of a remote member's track of the given kind, if any.
     */
    override fun `audioStream`(`memberId`: kotlin.String, `kind`: FfiStreamKind): AudioFrameStream? {
        // An absent stream lifts to null rather than throwing.
        return FfiConverterOptionalTypeAudioFrameStream.lift(callWithPointer {
    val _status = UniffiRustCallStatus()
    val value = UniffiLib.INSTANCE.uniffi_matrix_rtc_ffi_fn_method_mediasession_audio_stream(
        it, FfiConverterString.lower(`memberId`),FfiConverterTypeFfiStreamKind.lower(`kind`),_status)
    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, _status)
    value
    })
    }
    
    /**
     * Leave the call.
     */
    @Throws(MediaFfiException::class)override suspend fun `disconnect`() {
    // callWithPointer holds the count only while the future is being created. uniffiRustCallAsync
    // then polls, completes and frees the future after the count has been released. Failures go
    // through MediaFfiException.ErrorHandler, as in publish, setLocalMuted and unpublish.
    uniffiRustCallAsync(
        callWithPointer {
            UniffiLib.INSTANCE.uniffi_matrix_rtc_ffi_fn_method_mediasession_disconnect(
                it
            )
        },
        { future, callback, continuation -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_poll_void(future, callback, continuation) },
        { future, continuation -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_complete_void(future, continuation) },
        { future -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_free_void(future) },
        // lift function
        {  Unit },
        // Error FFI converter
        MediaFfiException.ErrorHandler,
    )
    }
    
    /**
     * The current interruptions.
     */
    override fun `interruptions`(): FfiInterruptions {
        return FfiConverterTypeFfiInterruptions.lift(callWithPointer {
    val _status = UniffiRustCallStatus()
    val value = UniffiLib.INSTANCE.uniffi_matrix_rtc_ffi_fn_method_mediasession_interruptions(
        it,  _status)
    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, _status)
    value
    })
    }
    
    /**
     * This device's local identity.
     */
    override fun `localIdentity`(): kotlin.String {
        return FfiConverterString.lift(callWithPointer {
    val _status = UniffiRustCallStatus()
    val value = UniffiLib.INSTANCE.uniffi_matrix_rtc_ffi_fn_method_mediasession_local_identity(
        it,  _status)
    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, _status)
    value
    })
    }
    
    /**
     * This device's current local state, or `null` if there is none.
     */
    override fun `localState`(): FfiLocalState? {
        return FfiConverterOptionalTypeFfiLocalState.lift(callWithPointer {
    val _status = UniffiRustCallStatus()
    val value = UniffiLib.INSTANCE.uniffi_matrix_rtc_ffi_fn_method_mediasession_local_state(
        it,  _status)
    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, _status)
    value
    })
    }
    
    /**
     * Await the next call event.
     */
    override suspend fun `nextEvent`(): FfiCallEvent {
        // Same future pattern as disconnect, but with the null error handler, so no
        // MediaFfiException is declared. The Rust buffer result is lifted into FfiCallEvent.
        return uniffiRustCallAsync(
        callWithPointer {
            UniffiLib.INSTANCE.uniffi_matrix_rtc_ffi_fn_method_mediasession_next_event(
                it
            )
        },
        { future, callback, continuation -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_free_rust_buffer(future) },
        // lift function
        { FfiConverterTypeFfiCallEvent.lift(it) },
        // Error FFI converter
        UniffiNullRustCallStatusErrorHandler,
    )
    }
    
    /**
     * Await the next interruptions update.
     */
    override suspend fun `nextInterruptions`(): FfiInterruptions {
        return uniffiRustCallAsync(
        callWithPointer {
            UniffiLib.INSTANCE.uniffi_matrix_rtc_ffi_fn_method_mediasession_next_interruptions(
                it
            )
        },
        { future, callback, continuation -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_free_rust_buffer(future) },
        // lift function
        { FfiConverterTypeFfiInterruptions.lift(it) },
        // Error FFI converter
        UniffiNullRustCallStatusErrorHandler,
    )
    }
    
    /**
     * Await the next change to this device's local state.
     */
    override suspend fun `nextLocalState`(): FfiLocalState {
        return uniffiRustCallAsync(
        callWithPointer {
            UniffiLib.INSTANCE.uniffi_matrix_rtc_ffi_fn_method_mediasession_next_local_state(
                it
            )
        },
        { future, callback, continuation -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_free_rust_buffer(future) },
        // lift function
        { FfiConverterTypeFfiLocalState.lift(it) },
        // Error FFI converter
        UniffiNullRustCallStatusErrorHandler,
    )
    }
    
    /**
     * Await the next tile roster.
     */
    override suspend fun `nextRoster`(): FfiTileRoster {
        return uniffiRustCallAsync(
        callWithPointer {
            UniffiLib.INSTANCE.uniffi_matrix_rtc_ffi_fn_method_mediasession_next_roster(
                it
            )
        },
        { future, callback, continuation -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_free_rust_buffer(future) },
        // lift function
        { FfiConverterTypeFfiTileRoster.lift(it) },
        // Error FFI converter
        UniffiNullRustCallStatusErrorHandler,
    )
    }
    
    /**
     * The current participants.
     */
    override fun `participants`(): List<FfiParticipant> {
        return FfiConverterSequenceTypeFfiParticipant.lift(callWithPointer {
    val _status = UniffiRustCallStatus()
    val value = UniffiLib.INSTANCE.uniffi_matrix_rtc_ffi_fn_method_mediasession_participants(
        it,  _status)
    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, _status)
    value
    })
    }
    
    /**
     * Publish local media with the given options.
     */
    @Throws(MediaFfiException::class)override suspend fun `publish`(`options`: FfiPublishOptions): FfiLocalTrack {
        return uniffiRustCallAsync(
        callWithPointer {
            UniffiLib.INSTANCE.uniffi_matrix_rtc_ffi_fn_method_mediasession_publish(
                it,
                FfiConverterTypeFfiPublishOptions.lower(`options`)
            )
        },
        { future, callback, continuation -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_poll_pointer(future, callback, continuation) },
        { future, continuation -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_complete_pointer(future, continuation) },
        { future -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_free_pointer(future) },
        // lift function
        { FfiConverterTypeFfiLocalTrack.lift(it) },
        // Error FFI converter
        MediaFfiException.ErrorHandler,
    )
    }
    
    /**
     * Receive stats for one remote stream, or `null` if there are none.
     */
    override suspend fun `receiveStats`(`memberId`: kotlin.String, `kind`: FfiStreamKind): FfiReceiveStats?  {
        return uniffiRustCallAsync(
        callWithPointer {
            UniffiLib.INSTANCE.uniffi_matrix_rtc_ffi_fn_method_mediasession_receive_stats(
                it,
                FfiConverterString.lower(`memberId`),FfiConverterTypeFfiStreamKind.lower(`kind`)
            )
        },
        { future, callback, continuation -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_free_rust_buffer(future) },
        // lift function
        { FfiConverterOptionalTypeFfiReceiveStats.lift(it) },
        // Error FFI converter
        UniffiNullRustCallStatusErrorHandler,
    )
    }
    
    /**
     * Stats for each of the given streams.
     */
    override suspend fun `receiveStatsFor`(`streams`: List<FfiStreamRef>): List<FfiStreamStats>  {
        return uniffiRustCallAsync(
        callWithPointer {
            UniffiLib.INSTANCE.uniffi_matrix_rtc_ffi_fn_method_mediasession_receive_stats_for(
                it,
                FfiConverterSequenceTypeFfiStreamRef.lower(`streams`)
            )
        },
        { future, callback, continuation -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_free_rust_buffer(future) },
        // lift function
        { FfiConverterSequenceTypeFfiStreamStats.lift(it) },
        // Error FFI converter
        UniffiNullRustCallStatusErrorHandler,
    )
    }
    
    /**
     * The current tile roster.
     */
    override fun `roster`(): FfiTileRoster {
        return FfiConverterTypeFfiTileRoster.lift(callWithPointer {
    val _status = UniffiRustCallStatus()
    val value = UniffiLib.INSTANCE.uniffi_matrix_rtc_ffi_fn_method_mediasession_roster(
        it,  _status)
    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, _status)
    value
    })
    }
    
    /**
     * Set the media constraints of a remote member's stream of the given kind.
     */
    override fun `setConstraints`(`memberId`: kotlin.String, `kind`: FfiStreamKind, `constraints`: FfiMediaConstraints) {
        // callWithPointer returns Unit here, so the count is released as soon as the native call
        // and its status check finish.
        return callWithPointer {
    val _status = UniffiRustCallStatus()
    UniffiLib.INSTANCE.uniffi_matrix_rtc_ffi_fn_method_mediasession_set_constraints(
        it, FfiConverterString.lower(`memberId`),FfiConverterTypeFfiStreamKind.lower(`kind`),FfiConverterTypeFfiMediaConstraints.lower(`constraints`),_status)
    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, _status)
    }
    }
    
    /**
     * Set the detail window: `len` tiles starting at `offset`, plus the tiles in `also`.
     */
    override fun `setDetailWindow`(`offset`: kotlin.UInt, `len`: kotlin.UInt, `also`: List<FfiTileId>) {
        // Example: offset 4 and len 3 cover tiles 4, 5 and 6, plus any tiles in `also`. UInt keeps
        // both values non-negative.
        return callWithPointer {
    val _status = UniffiRustCallStatus()
    UniffiLib.INSTANCE.uniffi_matrix_rtc_ffi_fn_method_mediasession_set_detail_window(
        it, FfiConverterUInt.lower(`offset`),FfiConverterUInt.lower(`len`),FfiConverterSequenceTypeFfiTileId.lower(`also`),_status)
    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, _status)
    }
    }
    
    /**
     * Mute or unmute local media of the given kind.
     */
    @Throws(MediaFfiException::class)override suspend fun `setLocalMuted`(`kind`: FfiStreamKind, `muted`: kotlin.Boolean) {
    uniffiRustCallAsync(
        callWithPointer {
            UniffiLib.INSTANCE.uniffi_matrix_rtc_ffi_fn_method_mediasession_set_local_muted(
                it,
                FfiConverterTypeFfiStreamKind.lower(`kind`),FfiConverterBoolean.lower(`muted`)
            )
        },
        { future, callback, continuation -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_poll_void(future, callback, continuation) },
        { future, continuation -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_complete_void(future, continuation) },
        { future -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_free_void(future) },
        // lift function
        {  Unit },
        // Error FFI converter
        MediaFfiException.ErrorHandler,
    )
    }
    
    /**
     * Set the ranking threshold, in tiles.
     */
    override fun `setRankingThreshold`(`tiles`: kotlin.UInt) {
        return callWithPointer {
    val _status = UniffiRustCallStatus()
    UniffiLib.INSTANCE.uniffi_matrix_rtc_ffi_fn_method_mediasession_set_ranking_threshold(
        it, FfiConverterUInt.lower(`tiles`),_status)
    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, _status)
    }
    }
    
    /**
     * Unpublish the local stream of the given kind.
     */
    @Throws(MediaFfiException::class)override suspend fun `unpublish`(`kind`: FfiStreamKind) {
    uniffiRustCallAsync(
        callWithPointer {
            UniffiLib.INSTANCE.uniffi_matrix_rtc_ffi_fn_method_mediasession_unpublish(
                it,
                FfiConverterTypeFfiStreamKind.lower(`kind`)
            )
        },
        { future, callback, continuation -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_poll_void(future, callback, continuation) },
        { future, continuation -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_complete_void(future, continuation) },
        { future -> UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_free_void(future) },
        // lift function
        {  Unit },
        // Error FFI converter
        MediaFfiException.ErrorHandler,
    )
    }
    
    /**
     * The participants that are not verified.
     */
    override fun `unverifiedParticipants`(): List<kotlin.String> {
        return FfiConverterSequenceString.lift(callWithPointer {
    val _status = UniffiRustCallStatus()
    val value = UniffiLib.INSTANCE.uniffi_matrix_rtc_ffi_fn_method_mediasession_unverified_participants(
        it,  _status)
    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, _status)
    value
    })
    }
    
    /**
     * The video frame stream of a remote member's track of the given kind, if any.
     */
    override fun `videoStream`(`memberId`: kotlin.String, `kind`: FfiStreamKind): VideoFrameStream? {
        // As with audioStream, an absent stream lifts to null.
        return FfiConverterOptionalTypeVideoFrameStream.lift(callWithPointer {
    val _status = UniffiRustCallStatus()
    val value = UniffiLib.INSTANCE.uniffi_matrix_rtc_ffi_fn_method_mediasession_video_stream(
        it, FfiConverterString.lower(`memberId`),FfiConverterTypeFfiStreamKind.lower(`kind`),_status)
    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, _status)
    value
    })
    }
    
    
    companion object
    
}
