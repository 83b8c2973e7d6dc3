/*
 * Wraps a native content scanner handle so Kotlin code can ask, through the suspending scan,
 * whether a piece of media may be shown. An instance comes from a Client through the native
 * constructor, from a handle the native side gave out, or from NoHandle with no native object
 * behind it. Every real handle is registered with the cleaner as soon as it is stored. callCounter
 * starts at 1 for the owner's reference, each callWithHandle raises it while its block runs, and
 * destroy drops the owner's share, so the free runs when the last of these releases it.
 */
package org.gallarel.rustcomponents.sdk

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * The content scanner of a [Client]'s homeserver: tells whether media may be shown.
 */
open class ContentScanner : Disposable, AutoCloseable {
    @Suppress("UNUSED_PARAMETER")
    internal constructor(withHandle: UniffiWithHandle, handle: Long) {
        this.handle = handle
        // UniffiCleanAction holds only the raw handle and no reference to this object, so the
        // cleaner can still run it once this object is unreachable.
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(handle))
    }

    @Suppress("UNUSED_PARAMETER")
    constructor(noHandle: NoHandle) {
        // Handle 0 marks the no-handle state: uniffiCloneHandle refuses it and UniffiCleanAction
        // skips it.
        this.handle = 0L
        this.cleanable = null
    }

    /**
     * The Client is lowered and the native constructor runs inside run, so a failed status throws
     * before any handle is registered with the cleaner.
     */
    constructor(client: Client) : this(UniffiWithHandle, kotlin.run {
        val _status = UniffiRustCallStatus()
        val newHandle = UniffiLib.uniffi_matrix_sdk_ffi_fn_constructor_contentscanner_new(FfiConverterTypeClient.lower(client), _status)
        uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, _status)
        newHandle
    })

    protected val handle: Long
    protected val cleanable: UniffiCleaner.Cleanable?

    private val wasDestroyed = AtomicBoolean(false)
    /**
     * Starts at 1 for the owner's reference, and 0 means the count has run out and clean has been
     * called.
     */
    private val callCounter = AtomicLong(1L)

    /**
     * Returns a new handle from the native clone function, not the stored one, so the callee gets
     * its own handle to the same object.
     */
    fun uniffiCloneHandle(): Long {
        if (handle == 0L) {
            throw InternalException("uniffiCloneHandle() called on NoHandle object")
        }
        val status = UniffiRustCallStatus()
        val clonedHandle = UniffiLib.uniffi_matrix_sdk_ffi_fn_clone_contentscanner(handle, status)
        uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        return clonedHandle
    }

    override fun destroy() {
        // compareAndSet lets only the first destroy or close drop the owner's share of
        // callCounter, so later calls do nothing.
        if (this.wasDestroyed.compareAndSet(false, true)) {
            // If a call is still running, the count stays above 0 and that call's finally block
            // does the clean instead.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable?.clean()
            }
        }
    }

    @Synchronized
    override fun close() {
        this.destroy()
    }

    /**
     * Example: with no call in flight the counter is 1, entering makes it 2 and leaving makes it 1
     * again, but if destroy ran in between, leaving takes it from 1 to 0 and cleans.
     */
    internal inline fun <R> callWithHandle(block: (handle: Long) -> R): R {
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
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable?.clean()
            }
        }
    }

    /**
     * Whether the media at the mxc [url] is clean; encrypted media comes with its [fileInfo] JSON.
     * A refused scan throws [ClientException.ContentScanner] with the scanner's reason.
     */
    @Throws(ClientException::class)
    suspend fun scan(url: String, fileInfo: String?): Boolean {
        // callWithHandle is evaluated first, as an argument, so the counter guard covers creating
        // the future, while the three lambdas poll, complete and free that future.
        return uniffiRustCallAsync(
            callWithHandle {
                UniffiLib.uniffi_matrix_sdk_ffi_fn_method_contentscanner_scan(it, FfiConverterString.lower(url), FfiConverterOptionalString.lower(fileInfo))
            },
            { future, callback, continuation -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_poll_i8(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_complete_i8(future, continuation) },
            { future -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_free_i8(future) },
            { FfiConverterBoolean.lift(it) },
            ClientException.ErrorHandler,
        )
    }

    private class UniffiCleanAction(private val handle: Long) : Runnable {
        override fun run() {
            if (handle == 0L) {
                return
            }
            val status = UniffiRustCallStatus()
            UniffiLib.uniffi_matrix_sdk_ffi_fn_free_contentscanner(handle, status)
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        }
    }

    companion object
}
