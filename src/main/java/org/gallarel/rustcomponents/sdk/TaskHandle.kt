/*
 * Wraps a cancellable native task behind a Long handle, using the same lifetime scheme as
 * SearchService. A call counter starts at 1, each call gets a fresh handle clone, and a cleaner
 * frees the owned handle once the object is destroyed and idle, or becomes unreachable. cancel is
 * its only operation, and FfiConverterTypeTaskHandle moves it across the boundary as 8 bytes.
 */
package org.gallarel.rustcomponents.sdk

import java.nio.ByteBuffer
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * A running task of the native side, such as a subscription.
 */
open class TaskHandle : Disposable, AutoCloseable {
    @Suppress("UNUSED_PARAMETER")
    internal constructor(withHandle: UniffiWithHandle, handle: Long) {
        this.handle = handle
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(handle))
    }

    @Suppress("UNUSED_PARAMETER")
    constructor(noHandle: NoHandle) {
        this.handle = 0L
        this.cleanable = null
    }

    protected val handle: Long
    protected val cleanable: UniffiCleaner.Cleanable?

    private val wasDestroyed = AtomicBoolean(false)
    /**
     * 1 for the object itself plus 1 per cancel in flight; reaching 0 triggers the clean action.
     */
    private val callCounter = AtomicLong(1L)

    fun uniffiCloneHandle(): Long {
        if (handle == 0L) {
            throw InternalException("uniffiCloneHandle() called on NoHandle object")
        }
        val status = UniffiRustCallStatus()
        val clonedHandle = UniffiLib.uniffi_matrix_sdk_ffi_fn_clone_taskhandle(handle, status)
        uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        return clonedHandle
    }

    override fun destroy() {
        // The flag keeps a second destroy from taking away a count held by a running call.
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
        // A count of 0 means the handle may already be freed, so the call is refused rather than
        // cloning a freed handle.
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
            // If destroy ran during the call, this decrement reaches 0 and frees the handle here,
            // after the native call has returned.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable?.clean()
            }
        }
    }

    /** Stops the task; a cancelled task stays cancelled. */
    fun cancel() =
        callWithHandle {
            val status = UniffiRustCallStatus()
            UniffiLib.uniffi_matrix_sdk_ffi_fn_method_taskhandle_cancel(it, status)
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        }

    /**
     * Keeps only the handle, so the registration does not hold the TaskHandle reachable; a handle
     * of 0 returns early.
     */
    private class UniffiCleanAction(private val handle: Long) : Runnable {
        override fun run() {
            if (handle == 0L) {
                return
            }
            val status = UniffiRustCallStatus()
            UniffiLib.uniffi_matrix_sdk_ffi_fn_free_taskhandle(handle, status)
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        }
    }

    companion object
}

object FfiConverterTypeTaskHandle : FfiConverter<TaskHandle, Long> {
    /**
     * Each lower makes a new clone, so writing one TaskHandle twice hands the native side two
     * separate handles.
     */
    override fun lower(value: TaskHandle): Long = value.uniffiCloneHandle()

    override fun lift(value: Long): TaskHandle = TaskHandle(UniffiWithHandle, value)

    override fun read(buf: ByteBuffer): TaskHandle = lift(buf.getLong())

    override fun allocationSize(value: TaskHandle) = 8UL

    override fun write(value: TaskHandle, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
