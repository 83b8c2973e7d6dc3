/*
 * Declares the encryption operations an implementing class offers: backups, recovery, identity
 * reset, dehydrated devices, key lookups and verification state. Most of them suspend. The
 * synchronous ones read a current state, register a listener and return a TaskHandle, or stop
 * dehydrated devices. Secret inputs arrive as handle-backed objects, SecretStorageKey and
 * SecretsBundleWithUserId.
 */
package org.gallarel.rustcomponents.sdk

/**
 * The members of [Encryption].
 */
interface EncryptionInterface {
    suspend fun `backupExistsOnServer`(): Boolean

    fun `backupState`(): BackupState

    fun `backupStateListener`(listener: BackupStateListener): TaskHandle

    suspend fun `createDehydratedDevice`(displayName: kotlin.String?, pickleKey: kotlin.String): kotlin.String

    /**
     * This getter and ed25519Key return nullable strings, so a caller must handle a missing key.
     */
    suspend fun `curve25519Key`(): kotlin.String?

    fun `dehydratedDeviceEventListener`(listener: DehydratedDeviceEventListener): TaskHandle

    suspend fun `deleteDehydratedDevice`()

    suspend fun `disableRecovery`()

    suspend fun `ed25519Key`(): kotlin.String?

    suspend fun `enableBackups`()

    /**
     * key may be null, but progressListener may not, unlike the optional listener of
     * waitForBackupUploadSteadyState.
     */
    suspend fun `enableRecovery`(waitForBackupsToUpload: kotlin.Boolean, key: SecretStorageKey?, progressListener: EnableRecoveryProgressListener): kotlin.String

    suspend fun `hasDevicesToVerifyAgainst`(): kotlin.Boolean

    suspend fun `importSecretsBundle`(secretsBundle: SecretsBundleWithUserId)

    suspend fun `isDehydratedDeviceSupported`(): kotlin.Boolean

    suspend fun `isLastDevice`(): kotlin.Boolean

    suspend fun `recover`(recoveryKey: kotlin.String)

    suspend fun `recoverAndFixBackup`(recoveryKey: kotlin.String)

    /**
     * This one returns a nullable string, while resetRecoveryKey returns a non-null one.
     */
    suspend fun `recoverAndReset`(oldRecoveryKey: kotlin.String): kotlin.String?

    fun `recoveryState`(): RecoveryState

    fun `recoveryStateListener`(listener: RecoveryStateListener): TaskHandle

    suspend fun `rehydrateDehydratedDevice`(pickleKey: kotlin.String): kotlin.Boolean

    suspend fun `resetIdentity`(): IdentityResetHandle?

    suspend fun `resetRecoveryKey`(): kotlin.String

    suspend fun `startDehydratedDevices`(recoveryKey: kotlin.String, settings: StartDehydratedDevicesSettings)

    fun `stopDehydratedDevices`()

    suspend fun `userIdentity`(userId: kotlin.String, fallbackToServer: kotlin.Boolean): UserIdentity?

    fun `verificationState`(): VerificationState

    fun `verificationStateListener`(listener: VerificationStateListener): TaskHandle

    suspend fun `waitForBackupUploadSteadyState`(progressListener: BackupSteadyStateListener?)

    suspend fun `waitForE2eeInitializationTasks`()

    companion object
}
