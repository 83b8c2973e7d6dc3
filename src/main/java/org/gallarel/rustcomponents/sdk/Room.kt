/*
 * Wraps a native room handle and exposes its calls as Kotlin methods. id and displayName call in
 * synchronously. The send, redact and stateEvents methods start a native future and await it
 * through uniffiRustCallAsync. The subscribe methods register a listener and return a TaskHandle.
 * Each room call goes through callWithHandle, which counts the calls in flight, so destroy or
 * close frees the native room only after the last running call ends; once the counter reaches 0,
 * further calls throw IllegalStateException. FfiConverterTypeRoom moves rooms across the boundary
 * as 8-byte handles.
 */
package org.gallarel.rustcomponents.sdk

import java.nio.ByteBuffer
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * A joined room; its events come and go through the homeserver.
 */
open class Room : Disposable, AutoCloseable {
    /**
     * Takes over a handle from the native side and registers UniffiCleanAction for it, so that
     * cleanable.clean() frees it.
     */
    @Suppress("UNUSED_PARAMETER")
    internal constructor(withHandle: UniffiWithHandle, handle: Long) {
        this.handle = handle
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(handle))
    }

    /**
     * Builds an instance with no native object: handle 0 and no cleanable, so uniffiCloneHandle
     * throws and cleanup does nothing.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(noHandle: NoHandle) {
        this.handle = 0L
        this.cleanable = null
    }

    protected val handle: Long
    protected val cleanable: UniffiCleaner.Cleanable?

    private val wasDestroyed = AtomicBoolean(false)
    /**
     * Counts holds on the handle: 1 for the object itself plus 1 for each call running in
     * callWithHandle. Cleanup runs when the count drops to 0.
     */
    private val callCounter = AtomicLong(1L)

    /**
     * Asks the native side for a second handle to the same room. Each method passes such a clone
     * rather than the stored handle.
     */
    fun uniffiCloneHandle(): Long {
        if (handle == 0L) {
            throw InternalException("uniffiCloneHandle() called on NoHandle object")
        }
        val status = UniffiRustCallStatus()
        val clonedHandle = UniffiLib.uniffi_matrix_sdk_ffi_fn_clone_room(handle, status)
        uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        return clonedHandle
    }

    /**
     * Gives up the object's own hold exactly once. With no call running, the counter goes from 1
     * to 0 and the room is freed here. With one call running, it goes from 2 to 1, and that call's
     * finally block frees the room.
     */
    override fun destroy() {
        if (this.wasDestroyed.compareAndSet(false, true)) {
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable?.clean()
            }
        }
    }

    /**
     * Synchronized on the instance. Repeated close calls still reach destroy, whose compareAndSet
     * makes all but the first do nothing.
     */
    @Synchronized
    override fun close() {
        this.destroy()
    }

    /**
     * Runs block with a cloned handle while the counter is raised by one, so destroy cannot free
     * the room in the middle of the call.
     */
    internal inline fun <R> callWithHandle(block: (handle: Long) -> R): R {
        do {
            // Reads the counter, and the compareAndSet below retries until no other thread has
            // changed it in between.
            val c = this.callCounter.get()
            // A count of 0 means destroy ran and cleanup was triggered, so no call may start.
            if (c == 0L) {
                throw IllegalStateException("${this::class.simpleName} object has already been destroyed")
            }
            // Refuses to go past Long.MAX_VALUE rather than wrap around to a negative count.
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this::class.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        try {
            // The clone is taken only after the count is raised, so it cannot race with cleanup.
            return block(this.uniffiCloneHandle())
        } finally {
            // Drops this call's hold even when block throws. If destroy ran in the meantime, this
            // is the decrement that reaches 0 and frees the room.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable?.clean()
            }
        }
    }

    /**
     * The native call declares no typed error, so the status is checked with the null handler
     * before the buffer is lifted to a String.
     */
    fun id(): String {
        return FfiConverterString.lift(
            callWithHandle {
                val status = UniffiRustCallStatus()
                val value = UniffiLib.uniffi_matrix_sdk_ffi_fn_method_room_id(it, status)
                uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
                value
            },
        )
    }

    /**
     * The room's name, or null when it has none.
     */
    fun displayName(): String? {
        // The native result is an optional-string buffer, lifted to either null or the name.
        return FfiConverterOptionalString.lift(
            callWithHandle {
                val status = UniffiRustCallStatus()
                val value = UniffiLib.uniffi_matrix_sdk_ffi_fn_method_room_display_name(it, status)
                uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
                value
            },
        )
    }

    /**
     * Sends a message-like event of [eventType] with the JSON [content]; returns its event id.
     */
    @Throws(ClientException::class)
    suspend fun sendRaw(eventType: String, content: String, requestConfig: RequestConfigOverride?): String {
        // callWithHandle covers only the creation of the native future. Its hold ends when the
        // block returns, before uniffiRustCallAsync polls, completes and frees the future with the
        // rust_buffer functions and lifts the result to a String.
        return uniffiRustCallAsync(
            callWithHandle {
                // The arguments are lowered inside the block, so lowering them also happens while
                // the handle is held.
                UniffiLib.uniffi_matrix_sdk_ffi_fn_method_room_send_raw(
                    it,
                    FfiConverterString.lower(eventType),
                    FfiConverterString.lower(content),
                    FfiConverterOptionalTypeRequestConfigOverride.lower(requestConfig),
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_complete_rust_buffer(future, continuation) },
            { future -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_free_rust_buffer(future) },
            { FfiConverterString.lift(it) },
            ClientException.ErrorHandler,
        )
    }

    /**
     * Sets the state event of [eventType] and [stateKey] to the JSON [content]; returns its event id.
     */
    @Throws(ClientException::class)
    suspend fun sendStateEventRaw(eventType: String, stateKey: String, content: String, requestConfig: RequestConfigOverride?): String {
        // Same flow as sendRaw, with stateKey lowered between eventType and content. A failure
        // goes to ClientException.ErrorHandler.
        return uniffiRustCallAsync(
            callWithHandle {
                UniffiLib.uniffi_matrix_sdk_ffi_fn_method_room_send_state_event_raw(
                    it,
                    FfiConverterString.lower(eventType),
                    FfiConverterString.lower(stateKey),
                    FfiConverterString.lower(content),
                    FfiConverterOptionalTypeRequestConfigOverride.lower(requestConfig),
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_complete_rust_buffer(future, continuation) },
            { future -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_free_rust_buffer(future) },
            { FfiConverterString.lift(it) },
            ClientException.ErrorHandler,
        )
    }

    /**
     * Sends an event that stays current for [durationMs]; returns its event id.
     */
    @Throws(ClientException::class)
    suspend fun sendStickyRaw(eventType: String, content: String, durationMs: ULong, requestConfig: RequestConfigOverride?): String {
        // durationMs is lowered with FfiConverterULong. The event id comes back in a RustBuffer
        // and is lifted to a String.
        return uniffiRustCallAsync(
            callWithHandle {
                UniffiLib.uniffi_matrix_sdk_ffi_fn_method_room_send_sticky_raw(
                    it,
                    FfiConverterString.lower(eventType),
                    FfiConverterString.lower(content),
                    FfiConverterULong.lower(durationMs),
                    FfiConverterOptionalTypeRequestConfigOverride.lower(requestConfig),
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_complete_rust_buffer(future, continuation) },
            { future -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_free_rust_buffer(future) },
            { FfiConverterString.lift(it) },
            ClientException.ErrorHandler,
        )
    }

    /**
     * Schedules a state event that is sent when [delayMs] runs out, unless restarted or cancelled
     * first through [Client.updateDelayedEvent]; returns its delay id.
     */
    @Throws(ClientException::class)
    suspend fun sendDelayedStateEvent(eventType: String, stateKey: String, content: String, delayMs: ULong, requestConfig: RequestConfigOverride?): String {
        // The six arguments are lowered in the order of the native signature: handle, eventType,
        // stateKey, content, delayMs, requestConfig.
        return uniffiRustCallAsync(
            callWithHandle {
                UniffiLib.uniffi_matrix_sdk_ffi_fn_method_room_send_delayed_state_event(
                    it,
                    FfiConverterString.lower(eventType),
                    FfiConverterString.lower(stateKey),
                    FfiConverterString.lower(content),
                    FfiConverterULong.lower(delayMs),
                    FfiConverterOptionalTypeRequestConfigOverride.lower(requestConfig),
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_complete_rust_buffer(future, continuation) },
            { future -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_free_rust_buffer(future) },
            { FfiConverterString.lift(it) },
            ClientException.ErrorHandler,
        )
    }

    /**
     * Schedules a sticky event the same way; returns its delay id.
     */
    @Throws(ClientException::class)
    suspend fun sendStickyDelayedEvent(eventType: String, content: String, delayMs: ULong, stickyDurationMs: ULong, requestConfig: RequestConfigOverride?): String {
        // delayMs comes before stickyDurationMs in the native call. Swapping these two ULong
        // arguments would still compile but would silently exchange the two durations.
        return uniffiRustCallAsync(
            callWithHandle {
                UniffiLib.uniffi_matrix_sdk_ffi_fn_method_room_send_sticky_delayed_event(
                    it,
                    FfiConverterString.lower(eventType),
                    FfiConverterString.lower(content),
                    FfiConverterULong.lower(delayMs),
                    FfiConverterULong.lower(stickyDurationMs),
                    FfiConverterOptionalTypeRequestConfigOverride.lower(requestConfig),
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_complete_rust_buffer(future, continuation) },
            { future -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_free_rust_buffer(future) },
            { FfiConverterString.lift(it) },
            ClientException.ErrorHandler,
        )
    }

    @Throws(ClientException::class)
    suspend fun redact(eventId: String, reason: String?) {
        // Uses the void future functions, and the lift step yields Unit because the native future
        // returns no value.
        return uniffiRustCallAsync(
            callWithHandle {
                UniffiLib.uniffi_matrix_sdk_ffi_fn_method_room_redact(
                    it,
                    FfiConverterString.lower(eventId),
                    FfiConverterOptionalString.lower(reason),
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_poll_void(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_complete_void(future, continuation) },
            { future -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_free_void(future) },
            { Unit },
            ClientException.ErrorHandler,
        )
    }

    /**
     * The room's current state events of [eventType], each as its JSON event.
     */
    @Throws(ClientException::class)
    suspend fun stateEvents(eventType: String): List<String> {
        // The result buffer is lifted with FfiConverterSequenceString into a List of JSON strings.
        return uniffiRustCallAsync(
            callWithHandle {
                UniffiLib.uniffi_matrix_sdk_ffi_fn_method_room_state_events(
                    it,
                    FfiConverterString.lower(eventType),
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_complete_rust_buffer(future, continuation) },
            { future -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_free_rust_buffer(future) },
            { FfiConverterSequenceString.lift(it) },
            ClientException.ErrorHandler,
        )
    }

    /**
     * Hands [listener] the room's current state events of [eventType], at once and after each change,
     * until the returned handle is cancelled.
     */
    @Throws(ClientException::class)
    fun subscribeToStateEvents(eventType: String, listener: RoomStateEventsListener): TaskHandle {
        // Unlike the send methods, subscribing is synchronous: the native call registers the
        // listener and returns a task handle at once, and the status is checked with
        // ClientException.ErrorHandler.
        return FfiConverterTypeTaskHandle.lift(
            callWithHandle {
                val status = UniffiRustCallStatus()
                // The listener is lowered through its callback-interface converter, so the native
                // side can call it back later.
                val value = UniffiLib.uniffi_matrix_sdk_ffi_fn_method_room_subscribe_to_state_events(it, FfiConverterString.lower(eventType), FfiConverterTypeRoomStateEventsListener.lower(listener), status)
                uniffiCheckCallStatus(ClientException.ErrorHandler, status)
                value
            },
        )
    }

    /**
     * Hands [listener] the room's current sticky events, at once and after each change, until the
     * returned handle is cancelled.
     */
    @Throws(ClientException::class)
    fun subscribeToStickyEvents(listener: StickyEventsListener): TaskHandle {
        // Same synchronous pattern as subscribeToStateEvents, with the listener as the only
        // argument.
        return FfiConverterTypeTaskHandle.lift(
            callWithHandle {
                val status = UniffiRustCallStatus()
                val value = UniffiLib.uniffi_matrix_sdk_ffi_fn_method_room_subscribe_to_sticky_events(it, FfiConverterTypeStickyEventsListener.lower(listener), status)
                uniffiCheckCallStatus(ClientException.ErrorHandler, status)
                value
            },
        )
    }

    /**
     * Hands [listener] each message-like event of [eventType] that comes to the room from now on, until
     * the returned handle is cancelled.
     */
    @Throws(ClientException::class)
    fun subscribeToMessageLikeEvents(eventType: String, listener: RoomMessageLikeEventsListener): TaskHandle {
        // eventType is lowered before the listener, matching the native argument order.
        return FfiConverterTypeTaskHandle.lift(
            callWithHandle {
                val status = UniffiRustCallStatus()
                val value = UniffiLib.uniffi_matrix_sdk_ffi_fn_method_room_subscribe_to_message_like_events(it, FfiConverterString.lower(eventType), FfiConverterTypeRoomMessageLikeEventsListener.lower(listener), status)
                uniffiCheckCallStatus(ClientException.ErrorHandler, status)
                value
            },
        )
    }

    /**
     * Frees the native room when the cleanable runs. It keeps only the handle, not the Room.
     */
    private class UniffiCleanAction(private val handle: Long) : Runnable {
        override fun run() {
            // Instances built with NoHandle carry handle 0, which has no native object to free.
            if (handle == 0L) {
                return
            }
            val status = UniffiRustCallStatus()
            UniffiLib.uniffi_matrix_sdk_ffi_fn_free_room(handle, status)
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        }
    }

    companion object
}

/**
 * Moves a Room across the boundary as its 8-byte handle, written into buffers as a Long.
 */
object FfiConverterTypeRoom : FfiConverter<Room, Long> {
    /**
     * Hands out a clone, so the Room keeps its own handle and stays usable after being passed.
     */
    override fun lower(value: Room): Long = value.uniffiCloneHandle()

    /**
     * Each lift builds a new Room that owns the incoming handle and registers its own cleanup.
     */
    override fun lift(value: Long): Room = Room(UniffiWithHandle, value)

    override fun read(buf: ByteBuffer): Room = lift(buf.getLong())

    override fun allocationSize(value: Room) = 8UL

    override fun write(value: Room, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
