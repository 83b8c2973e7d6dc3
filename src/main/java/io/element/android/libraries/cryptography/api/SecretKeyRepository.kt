package io.element.android.libraries.cryptography.api

import javax.crypto.SecretKey

/**
 * Keeps secret keys under an alias.
 */
interface SecretKeyRepository {
    /**
     * The key stored under [alias], created first if there is none. A key created with
     * [requiresUserAuthentication] can only be used after the user has authenticated.
     */
    fun getOrCreateKey(alias: String, requiresUserAuthentication: Boolean): SecretKey

    fun deleteKey(alias: String)
}
