package org.gallarel.rustcomponents.sdk

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

open class SecretsBundleWithUserId : Disposable, AutoCloseable, SecretsBundleWithUserIdInterface
{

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
    // 1 is the object's own reference, released by destroy(). Calls in flight add to it, and the
    // decrement that reaches zero runs clean(). Example: 1 -> 2 during a call, then destroy()
    // takes it to 1 and the call's end to 0.
    private val callCounter = AtomicLong(1L)

    val uniffiIsDestroyed: Boolean
        get() = wasDestroyed.get()

    fun uniffiCloneHandle(): Long {
        // A handle of 0 comes only from the NoHandle constructor, and there is nothing to clone.
        if (handle == 0L) {
            throw InternalException("uniffiCloneHandle() called on NoHandle object");
        }
        val status = UniffiRustCallStatus()
        val clonedHandle = UniffiLib.uniffi_matrix_sdk_ffi_fn_clone_secretsbundlewithuserid(handle, status)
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
            // Zero is final, because nothing increments the count once it reaches zero.
            if (c == 0L) {
                throw IllegalStateException("${this::class.simpleName} object has already been destroyed")
            }
            // This guard runs before the increment, so the counter never passes Long.MAX_VALUE.
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this::class.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        // Now we can safely do the method call without the handle being freed concurrently.
        try {
            // A handle cloned for this call is passed, while the raised count stops the stored
            // handle being freed.
            return block(this.uniffiCloneHandle())
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable?.clean()
            }
        }
    }


    
    override fun `containsBackupKey`(): kotlin.Boolean {
            return FfiConverterBoolean.lift(
    callWithHandle {
    val _status = UniffiRustCallStatus()
    val value = UniffiLib.uniffi_matrix_sdk_ffi_fn_method_secretsbundlewithuserid_contains_backup_key(it,  _status)
    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, _status)
    value
}
    )
    }
    

    
    companion object {

        
        @Throws(BundleExportException::class)
    fun `fromStr`(`userId`: kotlin.String, `bundle`: kotlin.String, `backupInfo`: kotlin.String): SecretsBundleWithUserId {
            val _status = UniffiRustCallStatus()
            val newHandle = UniffiLib.uniffi_matrix_sdk_ffi_fn_constructor_secretsbundlewithuserid_from_str(
        FfiConverterString.lower(`userId`), FfiConverterString.lower(`bundle`), FfiConverterString.lower(`backupInfo`), _status)
            // A failure is raised as BundleExportException through its handler, not through the
            // null handler used by other calls.
            uniffiCheckCallStatus(BundleExportException.ErrorHandler, _status)
            return FfiConverterTypeSecretsBundleWithUserId.lift(newHandle)
    }
        

        @Throws(BundleExportException::class)
        @Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
        suspend fun `fromDatabase`(`databasePath`: kotlin.String, `passphrase`: kotlin.String?, `backupInfo`: kotlin.String): SecretsBundleWithUserId {
            // Suspend the function and call the scaffolding function, passing it a callback
            return uniffiRustCallAsync(
            UniffiLib.uniffi_matrix_sdk_ffi_fn_constructor_secretsbundlewithuserid_from_database(
                    FfiConverterString.lower(`databasePath`), FfiConverterOptionalString.lower(`passphrase`), FfiConverterString.lower(`backupInfo`)
                ),
            { future, callback, continuation -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_poll_u64(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_complete_u64(future, continuation) },
            { future -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_free_u64(future) },
            // lift function
            { FfiConverterTypeSecretsBundleWithUserId.lift(it) },
            // Error FFI converter
            BundleExportException.ErrorHandler,
    )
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
            // A free error is raised from inside the cleaner's run(), not to the caller of
            // destroy() or close().
            UniffiLib.uniffi_matrix_sdk_ffi_fn_free_secretsbundlewithuserid(handle, status)
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        }
    }
    
}
