/*
 * Wraps one native search object behind a Long handle and exposes three operations on it: setting
 * the query, loading the next page and reading the pagination state. Every method goes through
 * callWithHandle, which counts the call in callCounter and passes the native side a fresh clone of
 * the handle. If destroy came in meanwhile, the handle is freed once the last call ends. Results
 * come back as a RustBuffer or a future and are lifted by converters.
 * FfiConverterTypeSearchService moves the object itself as its 8-byte handle, and
 * FfiConverterTypeSearchServicePaginationState decodes the state as an Int tag plus payload.
 */
package org.gallarel.rustcomponents.sdk

import java.nio.ByteBuffer
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * A search of the messages of the client's rooms for one query, a page at a time.
 */
open class SearchService : Disposable, AutoCloseable {
    /**
     * Takes ownership of the given handle; the registered cleaner frees it when the object becomes
     * unreachable, or earlier when destroy and the last running call bring callCounter to 0.
     */
    @Suppress("UNUSED_PARAMETER")
    internal constructor(withHandle: UniffiWithHandle, handle: Long) {
        this.handle = handle
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(handle))
    }

    /**
     * For an object with no native side: handle 0 and no cleaner, so uniffiCloneHandle throws and
     * any method call fails.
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
     * Starts at 1 for the object's own reference; each call in flight adds 1, and destroy takes
     * that first 1 away once. Example: one call running gives 2, destroy gives 1, and the call's
     * end gives 0, which frees the handle.
     */
    private val callCounter = AtomicLong(1L)

    /**
     * Each call gets its own clone, so the handle stored here stays valid for later calls and for
     * the clean action.
     */
    fun uniffiCloneHandle(): Long {
        if (handle == 0L) {
            throw InternalException("uniffiCloneHandle() called on NoHandle object")
        }
        val status = UniffiRustCallStatus()
        val clonedHandle = UniffiLib.uniffi_matrix_sdk_ffi_fn_clone_searchservice(handle, status)
        uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        return clonedHandle
    }

    override fun destroy() {
        // Only the first destroy decrements, so repeated destroy or close calls cannot take away
        // counts that belong to calls still running.
        if (this.wasDestroyed.compareAndSet(false, true)) {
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
        // Reads the count and raises it with compareAndSet, retrying if another thread changed it
        // in between. 0 means the handle may already be freed; Long.MAX_VALUE would overflow.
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
            return block(this.uniffiCloneHandle())
        } finally {
            // Whichever call ends after destroy brings the count to 0 and runs the clean action.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable?.clean()
            }
        }
    }

    /**
     * Starts the search again for [query], from the newest message.
     */
    fun setQuery(query: String) {
        callWithHandle {
            val status = UniffiRustCallStatus()
            UniffiLib.uniffi_matrix_sdk_ffi_fn_method_searchservice_set_query(it, FfiConverterString.lower(query), status)
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        }
    }

    /**
     * The next page of messages found, newest first, each as its JSON event with its `room_id`.
     */
    @Throws(ClientException::class)
    suspend fun paginate(): List<String> {
        // callWithHandle covers only the start call that returns the future handle; polling,
        // completing and freeing the future happen after the count is released.
        return uniffiRustCallAsync(
            callWithHandle { UniffiLib.uniffi_matrix_sdk_ffi_fn_method_searchservice_paginate(it) },
            { future, callback, continuation -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_complete_rust_buffer(future, continuation) },
            { future -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_free_rust_buffer(future) },
            { FfiConverterSequenceString.lift(it) },
            ClientException.ErrorHandler,
        )
    }

    fun paginationState(): SearchServicePaginationState {
        // The returned RustBuffer is lifted after callWithHandle has returned, outside the counted
        // section.
        return FfiConverterTypeSearchServicePaginationState.lift(
            callWithHandle {
                val status = UniffiRustCallStatus()
                val value = UniffiLib.uniffi_matrix_sdk_ffi_fn_method_searchservice_pagination_state(it, status)
                uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
                value
            },
        )
    }

    /**
     * Holds only the handle, not the SearchService, because an action that referenced the object
     * would keep it reachable and the cleaner's unreachable-object path could not fire.
     */
    private class UniffiCleanAction(private val handle: Long) : Runnable {
        override fun run() {
            if (handle == 0L) {
                return
            }
            val status = UniffiRustCallStatus()
            UniffiLib.uniffi_matrix_sdk_ffi_fn_free_searchservice(handle, status)
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        }
    }

    companion object
}

object FfiConverterTypeSearchService : FfiConverter<SearchService, Long> {
    /**
     * Lowering clones, so the native side gets its own handle and this object stays usable.
     */
    override fun lower(value: SearchService): Long = value.uniffiCloneHandle()

    /**
     * Lifting takes ownership of the given handle and registers a new clean action for it.
     */
    override fun lift(value: Long): SearchService = SearchService(UniffiWithHandle, value)

    override fun read(buf: ByteBuffer): SearchService = lift(buf.getLong())

    override fun allocationSize(value: SearchService) = 8UL

    override fun write(value: SearchService, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}

/**
 * Whether a page is being loaded, and once idle, whether the last message was reached.
 */
sealed class SearchServicePaginationState {
    data class Idle(val endReached: Boolean) : SearchServicePaginationState()

    data object Loading : SearchServicePaginationState()
}

object FfiConverterTypeSearchServicePaginationState : FfiConverterRustBuffer<SearchServicePaginationState> {
    /**
     * Tag 1 is Idle followed by its endReached boolean, and tag 2 is Loading; any other tag
     * throws. These tags must match the ones that write puts.
     */
    override fun read(buf: ByteBuffer): SearchServicePaginationState = when (buf.getInt()) {
        1 -> SearchServicePaginationState.Idle(FfiConverterBoolean.read(buf))
        2 -> SearchServicePaginationState.Loading
        else -> throw RuntimeException("invalid enum value, something is very wrong!!")
    }

    /**
     * Idle is a 4-byte tag plus 1 byte for endReached, making 5; Loading is the tag alone.
     */
    override fun allocationSize(value: SearchServicePaginationState): ULong = when (value) {
        is SearchServicePaginationState.Idle -> 5UL
        SearchServicePaginationState.Loading -> 4UL
    }

    override fun write(value: SearchServicePaginationState, buf: ByteBuffer) {
        when (value) {
            is SearchServicePaginationState.Idle -> {
                buf.putInt(1)
                FfiConverterBoolean.write(value.endReached, buf)
            }
            SearchServicePaginationState.Loading -> buf.putInt(2)
        }
    }
}
