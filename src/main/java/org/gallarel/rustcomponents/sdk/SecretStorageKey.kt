package org.gallarel.rustcomponents.sdk

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

open class SecretStorageKey : Disposable, AutoCloseable, SecretStorageKeyInterface
{

    @Suppress("UNUSED_PARAMETER")
    internal constructor(withHandle: UniffiWithHandle, handle: Long) {
        this.handle = handle
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(handle))
    }

    @Suppress("UNUSED_PARAMETER")
    constructor(noHandle: NoHandle) {
        // There is no cleanable, so destroy() and close() only change the counters.
        this.handle = 0L
        this.cleanable = null
    }

    constructor() : this(UniffiWithHandle, kotlin.run {
        val _status = UniffiRustCallStatus()
        val newHandle = UniffiLib.uniffi_matrix_sdk_ffi_fn_constructor_secretstoragekey_new(_status)
        // This throws if the Rust call reported an error, so no wrapper or cleaner is made for a
        // failed constructor.
        uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, _status)
        newHandle
    })

    protected val handle: Long
    protected val cleanable: UniffiCleaner.Cleanable?

    private val wasDestroyed = AtomicBoolean(false)
    // The count starts at 1 for the object's own reference, which destroy() drops. Each call in
    // flight adds one, and whichever decrement reaches zero runs the clean action. Example:
    // destroy() during one call gives 2 -> 1, then the call ends at 0 and frees.
    private val callCounter = AtomicLong(1L)

    val uniffiIsDestroyed: Boolean
        get() = wasDestroyed.get()

    fun uniffiCloneHandle(): Long {
        // A NoHandle object stores 0, so any method that goes through callWithHandle fails here.
        if (handle == 0L) {
            throw InternalException("uniffiCloneHandle() called on NoHandle object");
        }
        val status = UniffiRustCallStatus()
        val clonedHandle = UniffiLib.uniffi_matrix_sdk_ffi_fn_clone_secretstoragekey(handle, status)
        uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        return clonedHandle
    }

    /**
     * Disconnect the object from the underlying Rust object.
     *
     * It can be called more than once, but once called, interacting with the object
     * causes an `IllegalStateException`.
     */
    override fun destroy() {
        // Only allow a single call to this method.
        // TODO: maybe we should log a warning if called more than once?
        if (this.wasDestroyed.compareAndSet(false, true)) {
            // This decrement always matches the initial count of 1 given at creation time.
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
        // Check and increment the call counter, to keep the object alive.
        // This needs a compare-and-set retry loop in case of concurrent updates.
        do {
            val c = this.callCounter.get()
            // Zero means destroy() ran and every call in flight has finished, so the clean action
            // may already have run.
            if (c == 0L) {
                throw IllegalStateException("${this::class.simpleName} object has already been destroyed")
            }
            // This is checked before the increment so that c + 1 can never wrap to a negative
            // count.
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this::class.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        // Now we can safely do the method call without the handle being freed concurrently.
        try {
            // The block gets a new handle from uniffiCloneHandle(), not the stored one. The raised
            // count keeps the stored handle from being freed while the clone is made and used.
            return block(this.uniffiCloneHandle())
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable?.clean()
            }
        }
    }


    
    override fun `toBase58`(): String {
            return FfiConverterString.lift(
    callWithHandle {
    val _status = UniffiRustCallStatus()
    val value = UniffiLib.uniffi_matrix_sdk_ffi_fn_method_secretstoragekey_to_base58(it,  _status)
    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, _status)
    value
}
    )
    }
    

    
    companion object {

        
    fun `newFromPassphrase`(`passphrase`: kotlin.String): SecretStorageKey {
            val _status = UniffiRustCallStatus()
            val newHandle = UniffiLib.uniffi_matrix_sdk_ffi_fn_constructor_secretstoragekey_new_from_passphrase(
        FfiConverterString.lower(`passphrase`), _status)
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, _status)
            // The status is checked before lift, so no wrapper is created when the call fails.
            return FfiConverterTypeSecretStorageKey.lift(newHandle)
    }
        

    }

    // Frees the Rust object once the Kotlin wrapper is cleaned up.
    private class UniffiCleanAction(private val handle: Long) : Runnable {
        override fun run() {
            // Objects built without a Rust handle have nothing to free.
            if (handle == 0L) {
                return
            }
            val status = UniffiRustCallStatus()
            UniffiLib.uniffi_matrix_sdk_ffi_fn_free_secretstoragekey(handle, status)
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        }
    }
    
}
