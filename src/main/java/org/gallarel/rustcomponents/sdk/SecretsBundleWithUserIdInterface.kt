package org.gallarel.rustcomponents.sdk

/**
 * The members of [SecretsBundleWithUserId].
 */
interface SecretsBundleWithUserIdInterface {
    fun `containsBackupKey`(): kotlin.Boolean

    companion object
}
