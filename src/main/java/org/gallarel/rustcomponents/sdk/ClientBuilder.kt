/*
 * Wraps a native builder object by its handle, with the same call counting and cleaning as Client.
 * The no-argument constructor asks the native library for a new builder. Each setter sends a clone
 * of the handle plus its argument and wraps the returned handle in a new ClientBuilder. build
 * starts a native future, lifts its 64-bit result into a Client, and reports failures as
 * ClientException.
 */
package org.gallarel.rustcomponents.sdk

import java.nio.ByteBuffer
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * Collects the settings of a [Client]; each setter returns the builder to go on with.
 */
open class ClientBuilder : Disposable, AutoCloseable {
    /**
     * Registers a cleanable that frees the handle once destroy and every call in flight have
     * brought the counter to 0.
     */
    @Suppress("UNUSED_PARAMETER")
    internal constructor(withHandle: UniffiWithHandle, handle: Long) {
        this.handle = handle
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(handle))
    }

    /**
     * Makes a builder with no native object: every method fails in uniffiCloneHandle, and destroy
     * frees nothing.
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
     * Counts the builder's own reference plus one for each call in flight.
     */
    private val callCounter = AtomicLong(1L)

    fun uniffiCloneHandle(): Long {
        if (handle == 0L) {
            throw InternalException("uniffiCloneHandle() called on NoHandle object")
        }
        val status = UniffiRustCallStatus()
        val clonedHandle = UniffiLib.uniffi_matrix_sdk_ffi_fn_clone_clientbuilder(handle, status)
        uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        return clonedHandle
    }

    override fun destroy() {
        // Only the first destroy counts. The builder is freed right away only if no call is
        // holding the counter.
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
        // Raises the counter by one unless it is 0 (destroyed) or Long.MAX_VALUE, and retries when
        // another thread has changed it.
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
            // The block gets a clone of the handle. The finally lowers the counter even when
            // cloning or the block throws.
            return block(this.uniffiCloneHandle())
        } finally {
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable?.clean()
            }
        }
    }
    /**
     * Makes the native builder first and hands its handle to the internal constructor, which
     * registers the cleaner. A failed status throws before any builder exists.
     */
    constructor() : this(UniffiWithHandle, kotlin.run {
        val status = UniffiRustCallStatus()
        val newHandle = UniffiLib.uniffi_matrix_sdk_ffi_fn_constructor_clientbuilder_new(status)
        uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        newHandle
    })

    /**
     * The homeserver the client talks to, by its base URL.
     */
    fun homeserverUrl(url: String): ClientBuilder {
        // The result is a separate ClientBuilder with its own handle and cleanable. The receiver
        // keeps its own handle and cleanable as well.
        return FfiConverterTypeClientBuilder.lift(
            callWithHandle {
                val status = UniffiRustCallStatus()
                val value = UniffiLib.uniffi_matrix_sdk_ffi_fn_method_clientbuilder_homeserver_url(it, FfiConverterString.lower(url), status)
                // Setters check the status with UniffiNullRustCallStatusErrorHandler, so they
                // declare no checked exception.
                uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
                value
            },
        )
    }

    /**
     * Where the session keeps its data and its caches.
     */
    fun sessionPaths(dataPath: String, cachePath: String): ClientBuilder {
        return FfiConverterTypeClientBuilder.lift(
            callWithHandle {
                val status = UniffiRustCallStatus()
                // Both paths are lowered as native strings, data path first and then cache path.
                val value = UniffiLib.uniffi_matrix_sdk_ffi_fn_method_clientbuilder_session_paths(it, FfiConverterString.lower(dataPath), FfiConverterString.lower(cachePath), status)
                uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
                value
            },
        )
    }

    /**
     * Builds the client; fails when no homeserver was given.
     */
    @Throws(ClientException::class)
    suspend fun build(): Client {
        // The future yields a 64-bit handle, which is polled with the u64 functions and lifted
        // into a Client.
        return uniffiRustCallAsync(
            callWithHandle {
                UniffiLib.uniffi_matrix_sdk_ffi_fn_method_clientbuilder_build(
                    it,
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_poll_u64(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_complete_u64(future, continuation) },
            { future -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_free_u64(future) },
            { FfiConverterTypeClient.lift(it) },
            ClientException.ErrorHandler,
        )
    }

    private class UniffiCleanAction(private val handle: Long) : Runnable {
        override fun run() {
            if (handle == 0L) {
                return
            }
            val status = UniffiRustCallStatus()
            UniffiLib.uniffi_matrix_sdk_ffi_fn_free_clientbuilder(handle, status)
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        }
    }

    companion object
}

/**
 * lower and write clone the handle for the receiver, and lift and read wrap a handle in a new
 * builder. A handle takes 8 bytes.
 */
object FfiConverterTypeClientBuilder : FfiConverter<ClientBuilder, Long> {
    override fun lower(value: ClientBuilder): Long = value.uniffiCloneHandle()

    override fun lift(value: Long): ClientBuilder = ClientBuilder(UniffiWithHandle, value)

    override fun read(buf: ByteBuffer): ClientBuilder = lift(buf.getLong())

    override fun allocationSize(value: ClientBuilder) = 8UL

    override fun write(value: ClientBuilder, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
