/*
 * Wraps a native encryption object, known by a Long handle, and exposes its operations to Kotlin
 * through UniffiLib calls. Every method goes through callWithHandle, which raises callCounter so
 * the handle cannot be cleaned mid-call, and passes a handle from uniffiCloneHandle to the native
 * function. Synchronous methods check a UniffiRustCallStatus and then lift the raw result. Suspend
 * methods hand a native future to uniffiRustCallAsync, together with matching poll, complete and
 * free functions, a lift lambda and an error handler. destroy, close and callWithHandle share
 * callCounter and wasDestroyed, so the clean action fires once, when the count first reaches zero.
 */
package org.gallarel.rustcomponents.sdk

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

public open class Encryption: Disposable, AutoCloseable, EncryptionInterface
{

    // Wraps an existing handle. The UniffiWithHandle argument only selects this overload and is
    // never read.
    @Suppress("UNUSED_PARAMETER")
    constructor(withHandle: UniffiWithHandle, handle: Long) {
        this.handle = handle
        // The clean action captures only the handle, so the cleaner holds no reference to this
        // wrapper. destroy and callWithHandle trigger it through clean once the counter reaches
        // zero.
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(handle))
    }

    /**
     * This constructor can be used to instantiate a fake object. Any
     * attempt to actually use an object constructed this way will fail as there is no
     * connected Rust object.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(noHandle: NoHandle) {
        // A zero handle means no native object. uniffiCloneHandle throws for it, and
        // UniffiCleanAction.run returns early, so any method called on a fake object fails.
        this.handle = 0L
        // With no cleanable, the ?.clean() calls in destroy and callWithHandle do nothing.
        this.cleanable = null
    }

    // This is the handle owned by the wrapper. Methods never pass it to native functions directly;
    // it is only used to obtain clones and to be freed.
    protected val handle: Long
    protected val cleanable: UniffiCleaner.Cleanable?

    private val wasDestroyed: AtomicBoolean = AtomicBoolean(false)
    // Starts at 1 for the wrapper's own reference, which destroy gives up, and each running
    // callWithHandle adds one. Example: idle it is 1; a call starts and it becomes 2; destroy
    // during the call takes it to 1; the call ends at 0, and only then is the handle cleaned.
    private val callCounter: AtomicLong = AtomicLong(1)

    // Becomes true as soon as destroy runs, even while a call still keeps the counter above zero.
    // So true does not mean the native object has already been freed.
    val uniffiIsDestroyed: Boolean
        get() = this.wasDestroyed.get()

    // Obtains a cloned handle through the native clone function and checks the status before
    // returning it. Every method hands this clone, not handle, to its native function. For a
    // NoHandle object it throws InternalException before any native call.
    fun uniffiCloneHandle(): Long {
        if (handle == 0L) {
            throw InternalException("uniffiCloneHandle() called on NoHandle object")
        }
        val status = UniffiRustCallStatus()
        val value = UniffiLib.uniffi_matrix_sdk_ffi_fn_clone_encryption(handle, status)
        uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        return value
    }

    // compareAndSet lets only the first destroy decrement, so repeated destroy or close calls
    // cannot drive the counter below what in-flight calls hold. If a call is running, the count
    // stays positive and that call's finally block does the cleanup.
    override fun destroy() {
        // Only allow a single call to this method.
        if (this.wasDestroyed.compareAndSet(false, true)) {
            // This decrement always matches the initial count of 1 given at creation time.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable?.clean()
            }
        }
    }

    // Allows use in use blocks; repeated calls are harmless because destroy acts only once through
    // wasDestroyed.
    @Synchronized
    override fun close() {
        this.destroy()
    }

    // Runs block with a cloned handle while holding one count on callCounter. It throws
    // IllegalStateException once the counter has reached zero, that is, after destroy and all
    // running calls have finished. For suspend methods, block only creates the native future, so
    // the count is held while the future is created, not while it is awaited.
    internal inline fun <R> callWithHandle(block: (handle: Long) -> R): R {
        // Check and increment the call counter, to keep the object alive.
        // This needs a compare-and-set retry loop in case of concurrent updates.
        do {
            val c = this.callCounter.get()
            // Zero means the handle has already been cleaned, so no new call may start.
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            // This guard keeps c + 1 from wrapping to a negative count.
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        // Now we can safely do the method call without the handle being freed concurrently.
        try {
            // The clone is taken after the increment, so the cloning call itself runs while the
            // counter keeps the handle alive.
            return block(this.uniffiCloneHandle())
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                // Reaching zero here means destroy ran while this call was in flight. This call is
                // therefore the last user and cleans the handle.
                cleanable?.clean()
            }
        }
    }

    // Use a static inner class instead of a closure so as not to accidentally
    // capture `this` as part of the cleanable's action.
    private class UniffiCleanAction(private val handle: Long) : Runnable {
        /**
         * Frees the native object for the captured handle and checks the returned status.
         */
        override fun run() {
            // A zero handle has no Rust object to free.
            if (handle == 0L) {
                return
            }
            val status = UniffiRustCallStatus()
            UniffiLib.uniffi_matrix_sdk_ffi_fn_free_encryption(handle, status)
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        }
    }

    // This is the pattern for the suspend methods. callWithHandle builds a native future, and
    // uniffiRustCallAsync polls and completes it with the i8 variants that match a Boolean result.
    // It then frees the future, lifts the raw byte with FfiConverterBoolean and maps a failure
    // through ClientException.ErrorHandler.
    @Throws(ClientException::class)
    override suspend fun backupExistsOnServer() : Boolean {
        return uniffiRustCallAsync(
        callWithHandle { UniffiLib.uniffi_matrix_sdk_ffi_fn_method_encryption_backup_exists_on_server(
                it
                ) },
        { future, callback, continuation -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_poll_i8(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_complete_i8(future, continuation) },
        { future -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_free_i8(future) },
        { FfiConverterBoolean.lift(it) },
        ClientException.ErrorHandler,
        )
    }
    
    
    // This is the pattern for the synchronous methods. The native call fills status, which is
    // checked inside callWithHandle before the raw value is returned. Lifting to BackupState
    // happens after the counter has been released.
    override fun backupState(): BackupState {
            return FfiConverterTypeBackupState.lift(
    callWithHandle {
        val status = UniffiRustCallStatus()
        val value = UniffiLib.uniffi_matrix_sdk_ffi_fn_method_encryption_backup_state(
            
                it, status)
        uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        value
    }
    )
    }
    
    

    // The listener is lowered into a native value before the call. The returned TaskHandle is
    // lifted from the raw result after the status check.
    override fun backupStateListener(listener: BackupStateListener): TaskHandle {
            return FfiConverterTypeTaskHandle.lift(
    callWithHandle {
        val status = UniffiRustCallStatus()
        val value = UniffiLib.uniffi_matrix_sdk_ffi_fn_method_encryption_backup_state_listener(
            
                it, FfiConverterTypeBackupStateListener.lower(listener),status)
        uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        value
    }
    )
    }
    
    // displayName may be null and goes through the optional-string converter, while pickleKey is
    // required. The String result comes back in a buffer, hence the rust_buffer future functions,
    // and errors become DehydratedDeviceException.
    @Throws(DehydratedDeviceException::class)
    suspend override fun createDehydratedDevice(displayName: kotlin.String?, pickleKey: kotlin.String) : kotlin.String {
        return uniffiRustCallAsync(
        callWithHandle {
        UniffiLib.uniffi_matrix_sdk_ffi_fn_method_encryption_create_dehydrated_device(
                it,
                FfiConverterOptionalString.lower(displayName),FfiConverterString.lower(pickleKey),
            )
        },
        { future, callback, continuation -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_free_rust_buffer(future) },
        { FfiConverterString.lift(it) },
        DehydratedDeviceException.ErrorHandler,
        )
    }


    
    // Uses the null error handler, so no typed exception is declared. A missing key comes back as
    // null, lifted from the buffer by the optional-string converter.
    suspend override fun curve25519Key() : kotlin.String? {
        return uniffiRustCallAsync(
        callWithHandle { UniffiLib.uniffi_matrix_sdk_ffi_fn_method_encryption_curve25519_key(
                it
                ) },
        { future, callback, continuation -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_free_rust_buffer(future) },
        { FfiConverterOptionalString.lift(it) },
        UniffiNullRustCallStatusErrorHandler,
        )
    }
    
    

    // Follows the same registration path as backupStateListener, lowering a
    // DehydratedDeviceEventListener instead.
    override fun dehydratedDeviceEventListener(listener: DehydratedDeviceEventListener): TaskHandle {
            return FfiConverterTypeTaskHandle.lift(
    callWithHandle {
        val status = UniffiRustCallStatus()
        val value = UniffiLib.uniffi_matrix_sdk_ffi_fn_method_encryption_dehydrated_device_event_listener(
            
                it, FfiConverterTypeDehydratedDeviceEventListener.lower(listener),status)
        uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        value
    }
    )
    }
    
    // Uses the void future functions, and the lift lambda returns Unit because nothing is read
    // from the completed future.
    @Throws(DehydratedDeviceException::class)
    suspend override fun deleteDehydratedDevice()  {
        return uniffiRustCallAsync(
        callWithHandle { UniffiLib.uniffi_matrix_sdk_ffi_fn_method_encryption_delete_dehydrated_device(
                it
                ) },
        { future, callback, continuation -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_poll_void(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_complete_void(future, continuation) },
        { future -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_free_void(future) },
        { Unit },
        DehydratedDeviceException.ErrorHandler,
        )
    }
    
    
    // Void result; failures are mapped to RecoveryException.
    @Throws(RecoveryException::class)
    suspend override fun disableRecovery()  {
        return uniffiRustCallAsync(
        callWithHandle { UniffiLib.uniffi_matrix_sdk_ffi_fn_method_encryption_disable_recovery(
                it
                ) },
        { future, callback, continuation -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_poll_void(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_complete_void(future, continuation) },
        { future -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_free_void(future) },
        { Unit },
        RecoveryException.ErrorHandler,
        )
    }
    
    

    // Follows the same path as curve25519Key, calling the ed25519 native method; a missing key
    // comes back as null.
    suspend override fun ed25519Key() : kotlin.String? {
        return uniffiRustCallAsync(
        callWithHandle { UniffiLib.uniffi_matrix_sdk_ffi_fn_method_encryption_ed25519_key(
                it
                ) },
        { future, callback, continuation -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_free_rust_buffer(future) },
        { FfiConverterOptionalString.lift(it) },
        UniffiNullRustCallStatusErrorHandler,
        )
    }
    
    
    // Although it concerns backups, failures are mapped through RecoveryException.ErrorHandler
    // rather than ClientException.
    @Throws(RecoveryException::class)
    suspend override fun enableBackups()  {
        return uniffiRustCallAsync(
        callWithHandle { UniffiLib.uniffi_matrix_sdk_ffi_fn_method_encryption_enable_backups(
                it
                ) },
        { future, callback, continuation -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_poll_void(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_complete_void(future, continuation) },
        { future -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_free_void(future) },
        { Unit },
        RecoveryException.ErrorHandler,
        )
    }
    
    // The three arguments are lowered in declaration order, and a null key is lowered as an absent
    // optional. The String result is lifted from a buffer, and errors become RecoveryException.
    @Throws(RecoveryException::class)
    suspend override fun enableRecovery(waitForBackupsToUpload: kotlin.Boolean, key: SecretStorageKey?, progressListener: EnableRecoveryProgressListener) : kotlin.String {
        return uniffiRustCallAsync(
        callWithHandle {
        UniffiLib.uniffi_matrix_sdk_ffi_fn_method_encryption_enable_recovery(
                it,
                FfiConverterBoolean.lower(waitForBackupsToUpload),FfiConverterOptionalTypeSecretStorageKey.lower(key),FfiConverterTypeEnableRecoveryProgressListener.lower(progressListener),
            )
        },
        { future, callback, continuation -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_free_rust_buffer(future) },
        { FfiConverterString.lift(it) },
        RecoveryException.ErrorHandler,
        )
    }


    // Boolean result through the i8 future functions; errors become ClientException.
    @Throws(ClientException::class)
    suspend override fun hasDevicesToVerifyAgainst() : kotlin.Boolean {
        return uniffiRustCallAsync(
        callWithHandle { UniffiLib.uniffi_matrix_sdk_ffi_fn_method_encryption_has_devices_to_verify_against(
                it
                ) },
        { future, callback, continuation -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_poll_i8(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_complete_i8(future, continuation) },
        { future -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_free_i8(future) },
        { FfiConverterBoolean.lift(it) },
        ClientException.ErrorHandler,
        )
    }
    
    // The bundle is lowered with its record converter before the future is created, and nothing is
    // returned.
    @Throws(ClientException::class)
    suspend override fun importSecretsBundle(secretsBundle: SecretsBundleWithUserId)  {
        return uniffiRustCallAsync(
        callWithHandle {
        UniffiLib.uniffi_matrix_sdk_ffi_fn_method_encryption_import_secrets_bundle(
                it,
                FfiConverterTypeSecretsBundleWithUserId.lower(secretsBundle),
            )
        },
        { future, callback, continuation -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_poll_void(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_complete_void(future, continuation) },
        { future -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_free_void(future) },
        { Unit },
        ClientException.ErrorHandler,
        )
    }
    
    
    // Boolean result through the i8 future functions; errors map to DehydratedDeviceException.
    @Throws(DehydratedDeviceException::class)
    suspend override fun isDehydratedDeviceSupported() : kotlin.Boolean {
        return uniffiRustCallAsync(
        callWithHandle { UniffiLib.uniffi_matrix_sdk_ffi_fn_method_encryption_is_dehydrated_device_supported(
                it
                ) },
        { future, callback, continuation -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_poll_i8(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_complete_i8(future, continuation) },
        { future -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_free_i8(future) },
        { FfiConverterBoolean.lift(it) },
        DehydratedDeviceException.ErrorHandler,
        )
    }
    
    
    // Boolean result through the i8 future functions; errors map to RecoveryException.
    @Throws(RecoveryException::class)
    suspend override fun isLastDevice() : kotlin.Boolean {
        return uniffiRustCallAsync(
        callWithHandle { UniffiLib.uniffi_matrix_sdk_ffi_fn_method_encryption_is_last_device(
                it
                ) },
        { future, callback, continuation -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_poll_i8(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_complete_i8(future, continuation) },
        { future -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_free_i8(future) },
        { FfiConverterBoolean.lift(it) },
        RecoveryException.ErrorHandler,
        )
    }
    
    // recoveryKey is lowered as a String. The result is void, and a failure raises
    // RecoveryException.
    @Throws(RecoveryException::class)
    suspend override fun recover(recoveryKey: kotlin.String)  {
        return uniffiRustCallAsync(
        callWithHandle {
        UniffiLib.uniffi_matrix_sdk_ffi_fn_method_encryption_recover(
                it,
                FfiConverterString.lower(recoveryKey),
            )
        },
        { future, callback, continuation -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_poll_void(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_complete_void(future, continuation) },
        { future -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_free_void(future) },
        { Unit },
        RecoveryException.ErrorHandler,
        )
    }
    
    
    // Takes the same argument and uses the same result and error mapping as recover, but calls the
    // recover_and_fix_backup native method.
    @Throws(RecoveryException::class)
    suspend override fun recoverAndFixBackup(recoveryKey: kotlin.String)  {
        return uniffiRustCallAsync(
        callWithHandle {
        UniffiLib.uniffi_matrix_sdk_ffi_fn_method_encryption_recover_and_fix_backup(
                it,
                FfiConverterString.lower(recoveryKey),
            )
        },
        { future, callback, continuation -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_poll_void(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_complete_void(future, continuation) },
        { future -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_free_void(future) },
        { Unit },
        RecoveryException.ErrorHandler,
        )
    }
    
    
    // Unlike resetRecoveryKey, the String result is optional and is lifted with the
    // optional-string converter.
    @Throws(RecoveryException::class)
    suspend override fun recoverAndReset(oldRecoveryKey: kotlin.String) : kotlin.String? {
        return uniffiRustCallAsync(
        callWithHandle {
        UniffiLib.uniffi_matrix_sdk_ffi_fn_method_encryption_recover_and_reset(
                it,
                FfiConverterString.lower(oldRecoveryKey),
            )
        },
        { future, callback, continuation -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_free_rust_buffer(future) },
        { FfiConverterOptionalString.lift(it) },
        RecoveryException.ErrorHandler,
        )
    }


    
    // Follows the same synchronous path as backupState, lifting a RecoveryState.
    override fun recoveryState(): RecoveryState {
            return FfiConverterTypeRecoveryState.lift(
    callWithHandle {
        val status = UniffiRustCallStatus()
        val value = UniffiLib.uniffi_matrix_sdk_ffi_fn_method_encryption_recovery_state(
            
                it, status)
        uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        value
    }
    )
    }
    
    

    // Follows the same registration path as backupStateListener, for a RecoveryStateListener.
    override fun recoveryStateListener(listener: RecoveryStateListener): TaskHandle {
            return FfiConverterTypeTaskHandle.lift(
    callWithHandle {
        val status = UniffiRustCallStatus()
        val value = UniffiLib.uniffi_matrix_sdk_ffi_fn_method_encryption_recovery_state_listener(
            
                it, FfiConverterTypeRecoveryStateListener.lower(listener),status)
        uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        value
    }
    )
    }
    
    // pickleKey is lowered as a String, and the Boolean outcome comes back through the i8 future
    // functions.
    @Throws(DehydratedDeviceException::class)
    suspend override fun rehydrateDehydratedDevice(pickleKey: kotlin.String) : kotlin.Boolean {
        return uniffiRustCallAsync(
        callWithHandle {
        UniffiLib.uniffi_matrix_sdk_ffi_fn_method_encryption_rehydrate_dehydrated_device(
                it,
                FfiConverterString.lower(pickleKey),
            )
        },
        { future, callback, continuation -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_poll_i8(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_complete_i8(future, continuation) },
        { future -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_free_i8(future) },
        { FfiConverterBoolean.lift(it) },
        DehydratedDeviceException.ErrorHandler,
        )
    }
    
    // The result is an object handle, so the pointer future functions are used. The optional
    // converter lifts it, giving null when no handle object is returned.
    @Throws(ClientException::class)
    suspend override fun resetIdentity() : IdentityResetHandle? {
        return uniffiRustCallAsync(
        callWithHandle { UniffiLib.uniffi_matrix_sdk_ffi_fn_method_encryption_reset_identity(
                it
                ) },
        { future, callback, continuation -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_free_rust_buffer(future) },
        { FfiConverterOptionalTypeIdentityResetHandle.lift(it) },
        ClientException.ErrorHandler,
        )
    }
    
    
    
    // Returns a non-null String lifted from a buffer; errors become RecoveryException.
    @Throws(RecoveryException::class)
    suspend override fun resetRecoveryKey() : kotlin.String {
        return uniffiRustCallAsync(
        callWithHandle { UniffiLib.uniffi_matrix_sdk_ffi_fn_method_encryption_reset_recovery_key(
                it
                ) },
        { future, callback, continuation -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_free_rust_buffer(future) },
        { FfiConverterString.lift(it) },
        RecoveryException.ErrorHandler,
        )
    }
    
    
    // Both arguments are lowered before the future is created. The result is void, and a failure
    // raises DehydratedDeviceException.
    @Throws(DehydratedDeviceException::class)
    suspend override fun startDehydratedDevices(recoveryKey: kotlin.String, settings: StartDehydratedDevicesSettings)  {
        return uniffiRustCallAsync(
        callWithHandle {
        UniffiLib.uniffi_matrix_sdk_ffi_fn_method_encryption_start_dehydrated_devices(
                it,
                FfiConverterString.lower(recoveryKey),FfiConverterTypeStartDehydratedDevicesSettings.lower(settings),
            )
        },
        { future, callback, continuation -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_poll_void(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_complete_void(future, continuation) },
        { future -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_free_void(future) },
        { Unit },
        DehydratedDeviceException.ErrorHandler,
        )
    }
    
    // Expression body that returns the Unit from callWithHandle. The status is still checked, as
    // in the other synchronous methods, even though no value is read.
    override fun stopDehydratedDevices()  =
        
    callWithHandle {
        val status = UniffiRustCallStatus()
        UniffiLib.uniffi_matrix_sdk_ffi_fn_method_encryption_stop_dehydrated_devices(
            
                it, status)
        uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
    }
    
    
    // userId and fallbackToServer are lowered in order. The result is an optional object handle,
    // read through the pointer future functions and lifted to null when absent.
    @Throws(ClientException::class)
    suspend override fun userIdentity(userId: kotlin.String, fallbackToServer: kotlin.Boolean) : UserIdentity? {
        return uniffiRustCallAsync(
        callWithHandle {
        UniffiLib.uniffi_matrix_sdk_ffi_fn_method_encryption_user_identity(
                it,
                FfiConverterString.lower(userId),FfiConverterBoolean.lower(fallbackToServer),
            )
        },
        { future, callback, continuation -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_free_rust_buffer(future) },
        { FfiConverterOptionalTypeUserIdentity.lift(it) },
        ClientException.ErrorHandler,
        )
    }
    
    

    // Follows the same synchronous path, lifting a VerificationState.
    override fun verificationState(): VerificationState {
            return FfiConverterTypeVerificationState.lift(
    callWithHandle {
        val status = UniffiRustCallStatus()
        val value = UniffiLib.uniffi_matrix_sdk_ffi_fn_method_encryption_verification_state(
            
                it, status)
        uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        value
    }
    )
    }
    
    

    // Follows the same registration path, for a VerificationStateListener.
    override fun verificationStateListener(listener: VerificationStateListener): TaskHandle {
            return FfiConverterTypeTaskHandle.lift(
    callWithHandle {
        val status = UniffiRustCallStatus()
        val value = UniffiLib.uniffi_matrix_sdk_ffi_fn_method_encryption_verification_state_listener(
            
                it, FfiConverterTypeVerificationStateListener.lower(listener),status)
        uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        value
    }
    )
    }
    
    // progressListener may be null and is lowered as an optional; errors map to
    // SteadyStateException.
    @Throws(SteadyStateException::class)
    suspend override fun waitForBackupUploadSteadyState(progressListener: BackupSteadyStateListener?)  {
        return uniffiRustCallAsync(
        callWithHandle {
        UniffiLib.uniffi_matrix_sdk_ffi_fn_method_encryption_wait_for_backup_upload_steady_state(
                it,
                FfiConverterOptionalTypeBackupSteadyStateListener.lower(progressListener),
            )
        },
        { future, callback, continuation -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_poll_void(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_complete_void(future, continuation) },
        { future -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_free_void(future) },
        { Unit },
        SteadyStateException.ErrorHandler,
        )
    }
    
    
    // Void result with the null error handler, so no typed exception is declared.
    suspend override fun waitForE2eeInitializationTasks()  {
        return uniffiRustCallAsync(
        callWithHandle { UniffiLib.uniffi_matrix_sdk_ffi_fn_method_encryption_wait_for_e2ee_initialization_tasks(
                it
                ) },
        { future, callback, continuation -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_poll_void(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_complete_void(future, continuation) },
        { future -> UniffiLib.ffi_matrix_sdk_ffi_rust_future_free_void(future) },
        { Unit },
        UniffiNullRustCallStatusErrorHandler,
        )
    }
    
    

    
    // Declared with no members.
    companion object
    
}
