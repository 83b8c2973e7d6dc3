/*
 * Wraps a native room directory search object that is reached through a numeric handle. Each
 * suspend method takes a reference with callWithHandle, passes a cloned handle to a native method
 * that starts a future, and leaves polling, completing, freeing, lifting and error mapping to
 * uniffiRustCallAsync. A call counter that starts at 1 stands for the object's own reference.
 * destroy drops that reference once, and whichever path brings the counter to zero runs the
 * registered cleaner, whose action frees the native object. Objects built with NoHandle have
 * handle 0 and no cleaner, so their calls throw when cloning and their cleanup does nothing.
 */
package org.gallarel.rustcomponents.sdk

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

open class RoomDirectorySearch :
    Disposable,
    AutoCloseable,
    RoomDirectorySearchInterface {
    /**
     * Set only by destroy and read by uniffiIsDestroyed. Calls are gated by callCounter, not by
     * this flag, so an in-flight call still finishes after destroy.
     */
    private val wasDestroyed = AtomicBoolean(false)
    /**
     * One reference belongs to the object and one more to each running callWithHandle. Example:
     * destroy during one call takes the counter from 2 to 1, and that call's finally then takes it
     * to 0 and cleans.
     */
    private val callCounter = AtomicLong(1)

    protected val handle: Long
    protected val cleanable: UniffiCleaner.Cleanable?

    @Suppress("UNUSED_PARAMETER")
    constructor(withHandle: UniffiWithHandle, handle: Long) {
        this.handle = handle
        // The clean action captures only the handle, not this object, and is run by clean() when
        // the counter reaches zero.
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(handle))
    }

    /**
     * This constructor can be used to instantiate a fake object. Any attempt to actually
     * use an object constructed this way will fail as there is no connected Rust object.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(noHandle: NoHandle) {
        this.handle = 0L
        this.cleanable = null
    }

    val uniffiIsDestroyed: Boolean
        get() = wasDestroyed.get()

    override fun destroy() {
        // Only the first call drops the initial reference held by the object itself.
        if (this.wasDestroyed.compareAndSet(false, true)) {
            // With no call running, the counter goes from 1 to 0 and the native object is freed
            // now. Otherwise the last call to finish frees it.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable?.clean()
            }
        }
    }

    /**
     * Lets use blocks release the reference. The compare-and-set in destroy already makes repeated
     * or concurrent closes drop it at most once.
     */
    @Synchronized
    override fun close() {
        this.destroy()
    }

    /**
     * The loop retries the compare-and-set until the increment lands. It refuses to go up from 0,
     * so a freed object is never used again.
     */
    internal inline fun <R> callWithHandle(block: (handle: Long) -> R): R {
        // Take a reference so the Rust object isn't freed while the call runs.
        do {
            val c = this.callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
        } while (!this.callCounter.compareAndSet(c, c + 1L))
        try {
            // The block gets a clone from uniffiCloneHandle rather than the stored handle.
            return block(this.uniffiCloneHandle())
        } finally {
            // Runs even if the block throws, so a destroy issued during the call still leads to
            // freeing.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable?.clean()
            }
        }
    }

    /**
     * Throws for NoHandle objects, whose handle is 0. Otherwise it asks the native side for a new
     * handle and checks the call status before returning it.
     */
    fun uniffiCloneHandle(): Long {
        if (handle == 0L) {
            throw InternalException("uniffiCloneHandle() called on NoHandle object")
        }
        val status = UniffiRustCallStatus()
        val returnValue = UniffiLib.uniffi_matrix_sdk_ffi_fn_clone_roomdirectorysearch(handle, status)
        uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        return returnValue
    }

    /**
     * callWithHandle is evaluated as an argument, so the reference is held only while the native
     * method creates the future, not while it is awaited. The i8 result is lifted to Boolean.
     */
    @Throws(ClientException::class)
    override suspend fun `isAtLastPage`(): Boolean =
        uniffiRustCallAsync(
            callWithHandle { uniffiHandle ->
                UniffiLib.uniffi_matrix_sdk_ffi_fn_method_roomdirectorysearch_is_at_last_page(
                    uniffiHandle,
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_poll_i8(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_complete_i8(future, continuation) },
            { future -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_free_i8(future) },
            // lift function
            { FfiConverterBoolean.lift(it) },
            // Error FFI converter
            ClientException.ErrorHandler,
        )

    /**
     * Uses the u32 future functions and lifts the result to UInt.
     */
    @Throws(ClientException::class)
    override suspend fun `loadedPages`(): UInt =
        uniffiRustCallAsync(
            callWithHandle { uniffiHandle ->
                UniffiLib.uniffi_matrix_sdk_ffi_fn_method_roomdirectorysearch_loaded_pages(
                    uniffiHandle,
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_poll_u32(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_complete_u32(future, continuation) },
            { future -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_free_u32(future) },
            // lift function
            { FfiConverterUInt.lift(it) },
            // Error FFI converter
            ClientException.ErrorHandler,
        )

    /**
     * Uses the void future functions, so the lift simply yields Unit.
     */
    @Throws(ClientException::class)
    override suspend fun `nextPage`() =
        uniffiRustCallAsync(
            callWithHandle { uniffiHandle ->
                UniffiLib.uniffi_matrix_sdk_ffi_fn_method_roomdirectorysearch_next_page(
                    uniffiHandle,
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_poll_void(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_complete_void(future, continuation) },
            { future -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_free_void(future) },
            // lift function
            { Unit },
            // Error FFI converter
            ClientException.ErrorHandler,
        )

    /**
     * Lowers the listener and lifts a u64 into a TaskHandle. Unlike the other methods, it checks
     * errors with the null handler rather than ClientException's handler.
     */
    override suspend fun `results`(`listener`: RoomDirectorySearchEntriesListener): TaskHandle =
        uniffiRustCallAsync(
            callWithHandle { uniffiHandle ->
                UniffiLib.uniffi_matrix_sdk_ffi_fn_method_roomdirectorysearch_results(
                    uniffiHandle,
                    FfiConverterTypeRoomDirectorySearchEntriesListener.lower(listener),
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_poll_u64(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_complete_u64(future, continuation) },
            { future -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_free_u64(future) },
            // lift function
            { FfiConverterTypeTaskHandle.lift(it) },
            // Error FFI converter
            UniffiNullRustCallStatusErrorHandler,
        )

    /**
     * filter and viaServerName may be null and are lowered as optional strings, and batchSize is
     * lowered as UInt.
     */
    @Throws(ClientException::class)
    override suspend fun `search`(
        `filter`: String?,
        `batchSize`: UInt,
        `viaServerName`: String?,
    ) = uniffiRustCallAsync(
        callWithHandle { uniffiHandle ->
            UniffiLib.uniffi_matrix_sdk_ffi_fn_method_roomdirectorysearch_search(
                uniffiHandle,
                FfiConverterOptionalString.lower(`filter`),
                FfiConverterUInt.lower(`batchSize`),
                FfiConverterOptionalString.lower(`viaServerName`),
            )
        },
        { future, callback, continuation -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_poll_void(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_complete_void(future, continuation) },
        { future -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_free_void(future) },
        // lift function
        { Unit },
        // Error FFI converter
        ClientException.ErrorHandler,
    )

    // Frees the Rust object once no references remain.
    private class UniffiCleanAction(
        private val handle: Long,
    ) : Runnable {
        override fun run() {
            if (handle == 0L) {
                // Fake object without a Rust counterpart, nothing to free.
                return
            }
            // A fresh status per call. Any failure to free is raised through the null error
            // handler.
            val status = UniffiRustCallStatus()
            UniffiLib.uniffi_matrix_sdk_ffi_fn_free_roomdirectorysearch(handle, status)
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        }
    }

    companion object
}
