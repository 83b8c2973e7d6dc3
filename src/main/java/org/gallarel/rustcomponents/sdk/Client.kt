/*
 * Wraps a native client object, held by a numeric handle, and forwards each call to the native
 * library. Every method goes through callWithHandle. It raises a shared call counter, gives the
 * native function a fresh clone of the handle, and lowers the counter again. destroy or close
 * gives up the object's own count, and whichever step brings the counter to 0 runs the cleanable
 * that frees the handle. Synchronous methods check a call status and lift the result. Suspending
 * methods start a native future and let uniffiRustCallAsync poll, complete, free and lift it, with
 * ClientException.ErrorHandler turning failures into ClientException.
 */
package org.gallarel.rustcomponents.sdk

import java.nio.ByteBuffer
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * A Matrix client of one homeserver, signed in through [login] or [restoreSession].
 */
open class Client : Disposable, AutoCloseable {
    /**
     * Takes over a handle that the native side gave. The free action registered here runs when
     * clean() is called from destroy or from the finally in callWithHandle.
     */
    @Suppress("UNUSED_PARAMETER")
    internal constructor(withHandle: UniffiWithHandle, handle: Long) {
        this.handle = handle
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(handle))
    }

    /**
     * Makes a client with no native object: the handle is 0 and there is no cleanable. destroy
     * frees nothing, and every method fails in uniffiCloneHandle with InternalException.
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
     * Example: the count starts at 1 and a call raises it to 2. destroy during that call drops it
     * to 1, and the call's finally brings it to 0 and frees the handle.
     */
    private val callCounter = AtomicLong(1L)

    /**
     * Asks the native library for a second handle to the same object, so that a callee or a
     * lowered value gets its own. A failed status is raised through
     * UniffiNullRustCallStatusErrorHandler.
     */
    fun uniffiCloneHandle(): Long {
        if (handle == 0L) {
            throw InternalException("uniffiCloneHandle() called on NoHandle object")
        }
        val status = UniffiRustCallStatus()
        val clonedHandle = UniffiLib.uniffi_matrix_sdk_ffi_fn_clone_client(handle, status)
        uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        return clonedHandle
    }

    override fun destroy() {
        // compareAndSet lets only the first destroy give up the own count. Later calls, including
        // close after destroy, do nothing.
        if (this.wasDestroyed.compareAndSet(false, true)) {
            // While calls are in flight the count stays above 0, and the last call's finally frees
            // the handle instead.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable?.clean()
            }
        }
    }

    @Synchronized
    override fun close() {
        this.destroy()
    }

    internal inline fun <R> callWithHandle(block: (handle: Long) -> R): R {
        // Retries until it has raised the counter by exactly one from a live value. A count of 0
        // means the client is destroyed, Long.MAX_VALUE would overflow, and a failed compareAndSet
        // means another thread changed the count in between.
        do {
            val c = this.callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this::class.simpleName} object has already been destroyed")
            }
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this::class.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        try {
            // Passes a clone rather than the handle itself. If cloning throws, the finally still
            // lowers the counter.
            return block(this.uniffiCloneHandle())
        } finally {
            // Whichever finishes second, destroy or the last call, is the one that frees the
            // client.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable?.clean()
            }
        }
    }

    /**
     * Signs in with a user name (or full user id) and password; the session then holds the
     * user id, a new device id and an access token.
     */
    @Throws(ClientException::class)
    suspend fun login(username: String, password: String, initialDeviceName: String?, deviceId: String?) {
        // callWithHandle returns as soon as the native login hands back its future, so the counter
        // covers only starting it. uniffiRustCallAsync then drives the future with the void
        // functions and yields Unit.
        return uniffiRustCallAsync(
            callWithHandle {
                UniffiLib.uniffi_matrix_sdk_ffi_fn_method_client_login(
                    it,
                    FfiConverterString.lower(username),
                    FfiConverterString.lower(password),
                    FfiConverterOptionalString.lower(initialDeviceName),
                    FfiConverterOptionalString.lower(deviceId),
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
     * Takes up a session that an earlier [login] gave, without signing in again.
     */
    @Throws(ClientException::class)
    suspend fun restoreSession(session: Session) {
        // The session is lowered into its native form, and the void future is awaited the same way
        // as in login.
        return uniffiRustCallAsync(
            callWithHandle {
                UniffiLib.uniffi_matrix_sdk_ffi_fn_method_client_restore_session(
                    it,
                    FfiConverterTypeSession.lower(session),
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
     * The signed-in session, to store and later hand to [restoreSession].
     */
    @Throws(ClientException::class)
    fun session(): Session {
        // The native call returns the session in encoded form. It is lifted only after the status
        // is checked and callWithHandle has released the counter.
        return FfiConverterTypeSession.lift(
            callWithHandle {
                val status = UniffiRustCallStatus()
                val value = UniffiLib.uniffi_matrix_sdk_ffi_fn_method_client_session(it, status)
                uniffiCheckCallStatus(ClientException.ErrorHandler, status)
                value
            },
        )
    }

    /**
     * userId and deviceId follow the same path as session, lifting a native string instead.
     */
    @Throws(ClientException::class)
    fun userId(): String {
        return FfiConverterString.lift(
            callWithHandle {
                val status = UniffiRustCallStatus()
                val value = UniffiLib.uniffi_matrix_sdk_ffi_fn_method_client_user_id(it, status)
                uniffiCheckCallStatus(ClientException.ErrorHandler, status)
                value
            },
        )
    }

    @Throws(ClientException::class)
    fun deviceId(): String {
        return FfiConverterString.lift(
            callWithHandle {
                val status = UniffiRustCallStatus()
                val value = UniffiLib.uniffi_matrix_sdk_ffi_fn_method_client_device_id(it, status)
                uniffiCheckCallStatus(ClientException.ErrorHandler, status)
                value
            },
        )
    }

    /**
     * The joined room with this id, or null.
     */
    @Throws(ClientException::class)
    fun getRoom(roomId: String): Room? {
        // The room id is lowered to a native string. FfiConverterOptionalTypeRoom lifts the
        // encoded result to either null or a Room.
        return FfiConverterOptionalTypeRoom.lift(
            callWithHandle {
                val status = UniffiRustCallStatus()
                val value = UniffiLib.uniffi_matrix_sdk_ffi_fn_method_client_get_room(it, FfiConverterString.lower(roomId), status)
                uniffiCheckCallStatus(ClientException.ErrorHandler, status)
                value
            },
        )
    }

    /**
     * The joined rooms.
     */
    @Throws(ClientException::class)
    fun rooms(): List<Room> {
        // The whole list arrives as one encoded value and is lifted into Room objects.
        return FfiConverterSequenceTypeRoom.lift(
            callWithHandle {
                val status = UniffiRustCallStatus()
                val value = UniffiLib.uniffi_matrix_sdk_ffi_fn_method_client_rooms(it, status)
                uniffiCheckCallStatus(ClientException.ErrorHandler, status)
                value
            },
        )
    }

    /**
     * A new search of the messages of the joined rooms.
     */
    @Throws(ClientException::class)
    fun searchService(): SearchService {
        // The returned value is lifted into a new SearchService object.
        return FfiConverterTypeSearchService.lift(
            callWithHandle {
                val status = UniffiRustCallStatus()
                val value = UniffiLib.uniffi_matrix_sdk_ffi_fn_method_client_search_service(it, status)
                uniffiCheckCallStatus(ClientException.ErrorHandler, status)
                value
            },
        )
    }

    @Throws(ClientException::class)
    suspend fun joinRoomById(roomId: String): Room {
        // The future completes with a plain 64-bit value, so the u64 poll, complete and free
        // functions are used. That value is then lifted into a Room.
        return uniffiRustCallAsync(
            callWithHandle {
                UniffiLib.uniffi_matrix_sdk_ffi_fn_method_client_join_room_by_id(
                    it,
                    FfiConverterString.lower(roomId),
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_poll_u64(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_complete_u64(future, continuation) },
            { future -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_free_u64(future) },
            { FfiConverterTypeRoom.lift(it) },
            ClientException.ErrorHandler,
        )
    }

    /**
     * Restarts, cancels or sends now the delayed event that [delayId] names.
     */
    @Throws(ClientException::class)
    suspend fun updateDelayedEvent(delayId: String, action: DelayedEventUpdateAction, requestConfig: RequestConfigOverride?) {
        // Polling goes through ClientUpdateDelayedEventPoll, while completing and freeing use the
        // void functions directly. The request override may be null.
        return uniffiRustCallAsync(
            callWithHandle {
                UniffiLib.uniffi_matrix_sdk_ffi_fn_method_client_update_delayed_event(
                    it,
                    FfiConverterString.lower(delayId),
                    FfiConverterTypeDelayedEventUpdateAction.lower(action),
                    FfiConverterOptionalTypeRequestConfigOverride.lower(requestConfig),
                )
            },
            { future, callback, continuation -> ClientUpdateDelayedEventPoll.invoke(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_complete_void(future, continuation) },
            { future -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_free_void(future) },
            { Unit },
            ClientException.ErrorHandler,
        )
    }

    /**
     * An OpenID token that lets another service check who the user is.
     */
    @Throws(ClientException::class)
    suspend fun requestOpenidToken(): OpenIdToken {
        // The future completes with an encoded buffer, which is lifted into an OpenIdToken.
        return uniffiRustCallAsync(
            callWithHandle {
                UniffiLib.uniffi_matrix_sdk_ffi_fn_method_client_request_openid_token(
                    it,
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_complete_rust_buffer(future, continuation) },
            { future -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_free_rust_buffer(future) },
            { FfiConverterTypeOpenIdToken.lift(it) },
            ClientException.ErrorHandler,
        )
    }

    /**
     * A token for the call's media server at [url], asked through the homeserver.
     */
    @Throws(ClientException::class)
    suspend fun rtcLivekitGetToken(url: String, roomId: String, slotId: String, memberId: String, serverName: String?): String {
        // All four future steps go through the ClientRtcLivekitGetToken objects rather than
        // UniffiLib. Only serverName is optional.
        return uniffiRustCallAsync(
            callWithHandle {
                UniffiLib.uniffi_matrix_sdk_ffi_fn_method_client_rtc_livekit_get_token(
                    it,
                    FfiConverterString.lower(url),
                    FfiConverterString.lower(roomId),
                    FfiConverterString.lower(slotId),
                    FfiConverterString.lower(memberId),
                    FfiConverterOptionalString.lower(serverName),
                )
            },
            { future, callback, continuation -> ClientRtcLivekitGetTokenPoll.invoke(future, callback, continuation) },
            { future, continuation -> ClientRtcLivekitGetTokenComplete.invoke(future, continuation) },
            { future -> ClientRtcLivekitGetTokenFree.invoke(future) },
            { ClientRtcLivekitGetTokenLift.invoke(it) },
            ClientException.ErrorHandler,
        )
    }

    /**
     * The homeserver's call transports, each as a JSON object; null when it names none.
     */
    @Throws(ClientException::class)
    suspend fun discoverRtcTransports(): List<String>? {
        // The result is lifted as an optional list of strings, so null and an empty list stay
        // distinct.
        return uniffiRustCallAsync(
            callWithHandle {
                UniffiLib.uniffi_matrix_sdk_ffi_fn_method_client_discover_rtc_transports(
                    it,
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_complete_rust_buffer(future, continuation) },
            { future -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_free_rust_buffer(future) },
            { FfiConverterOptionalSequenceString.lift(it) },
            ClientException.ErrorHandler,
        )
    }

    /**
     * Sends the JSON [content] as a to-device event of [eventType] to one device of [userId], or to all
     * of its devices for the device id `*`.
     */
    @Throws(ClientException::class)
    suspend fun sendEncryptedToDeviceMessage(userId: String, deviceId: String, eventType: String, content: String) {
        // All four strings are lowered as given, and content is not parsed here.
        return uniffiRustCallAsync(
            callWithHandle {
                UniffiLib.uniffi_matrix_sdk_ffi_fn_method_client_send_encrypted_to_device_message(
                    it,
                    FfiConverterString.lower(userId),
                    FfiConverterString.lower(deviceId),
                    FfiConverterString.lower(eventType),
                    FfiConverterString.lower(content),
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
     * Hands [listener] each to-device message of [eventTypes] that comes to this device from now on,
     * until the returned handle is cancelled.
     */
    @Throws(ClientException::class)
    fun subscribeToCustomToDeviceMessages(eventTypes: List<String>, listener: ToDeviceMessageListener): TaskHandle {
        // The event types are lowered as a string sequence and the listener as a callback
        // interface. The result is lifted into a TaskHandle.
        return FfiConverterTypeTaskHandle.lift(
            callWithHandle {
                val status = UniffiRustCallStatus()
                val value = UniffiLib.uniffi_matrix_sdk_ffi_fn_method_client_subscribe_to_custom_to_device_messages(it, FfiConverterSequenceString.lower(eventTypes), FfiConverterTypeToDeviceMessageListener.lower(listener), status)
                uniffiCheckCallStatus(ClientException.ErrorHandler, status)
                value
            },
        )
    }

    /**
     * Captures only the handle, not the client. A handle of 0 is skipped, because it names no
     * native object.
     */
    private class UniffiCleanAction(private val handle: Long) : Runnable {
        override fun run() {
            if (handle == 0L) {
                return
            }
            val status = UniffiRustCallStatus()
            UniffiLib.uniffi_matrix_sdk_ffi_fn_free_client(handle, status)
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        }
    }

    companion object
}

/**
 * Passes a client across the boundary as its 64-bit handle. lower and write clone the handle, so
 * the native side gets its own reference and the Kotlin client stays usable. lift and read wrap a
 * received handle in a new Client with its own cleanable.
 */
object FfiConverterTypeClient : FfiConverter<Client, Long> {
    override fun lower(value: Client): Long = value.uniffiCloneHandle()

    override fun lift(value: Long): Client = Client(UniffiWithHandle, value)

    override fun read(buf: ByteBuffer): Client = lift(buf.getLong())

    /**
     * A handle always takes 8 bytes, which matches putLong and getLong.
     */
    override fun allocationSize(value: Client) = 8UL

    override fun write(value: Client, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
