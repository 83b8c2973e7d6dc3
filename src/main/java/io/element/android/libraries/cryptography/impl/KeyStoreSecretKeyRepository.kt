/*
 * Looks up an AES key by alias in the injected KeyStore. If none is stored there, it generates a
 * 256-bit key inside that store's provider, so later lookups under the alias find it. Keys are
 * made for GCM encryption and decryption without padding, and can require user authentication. The
 * graph keeps one instance per app scope and builds it through MetroFactory from a KeyStore
 * provider.
 */
package io.element.android.libraries.cryptography.impl

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.ContributesBinding
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.SingleIn
import dev.zacsweers.metro.internal.Factory
import io.element.android.libraries.cryptography.api.SecretKeyRepository
import java.security.KeyStore
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey

/**
 * AES keys kept in the given key store; new keys are generated inside the key store's provider,
 * for encryption and decryption in GCM mode, which is what [AESEncryptionDecryptionService] uses.
 */
@ContributesBinding(AppScope::class)
@SingleIn(AppScope::class)
class KeyStoreSecretKeyRepository(
    private val keyStore: KeyStore,
) : SecretKeyRepository {
    /**
     * An existing secret-key entry is returned as it is, so requiresUserAuthentication only takes
     * effect when the key is first created. An entry of another type fails the cast and falls
     * through to generation under the same alias.
     */
    override fun getOrCreateKey(alias: String, requiresUserAuthentication: Boolean): SecretKey {
        (keyStore.getEntry(alias, null) as? KeyStore.SecretKeyEntry)?.let { return it.secretKey }
        val spec = KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
            .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
            .setKeySize(256)
            .setUserAuthenticationRequired(requiresUserAuthentication)
            .build()
        // Passing the store's own provider creates the key in that store under alias.
        return KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, keyStore.provider)
            .apply { init(spec) }
            .generateKey()
    }

    override fun deleteKey(alias: String) {
        // The next getOrCreateKey with this alias generates a new key, so data encrypted with the
        // old key can no longer be decrypted.
        keyStore.deleteEntry(alias)
    }

    /** Generated factory: the graph creates KeyStoreSecretKeyRepository through it. */
    class MetroFactory private constructor(
        private val keyStore: Provider<KeyStore>,
    ) : Factory<KeyStoreSecretKeyRepository> {
        override fun invoke(): KeyStoreSecretKeyRepository = newInstance(keyStore())

        companion object {
            @JvmStatic
            fun create(keyStore: Provider<KeyStore>): Factory<KeyStoreSecretKeyRepository> = MetroFactory(keyStore)

            @JvmStatic
            fun newInstance(keyStore: KeyStore): KeyStoreSecretKeyRepository = KeyStoreSecretKeyRepository(keyStore)
        }
    }
}
