/*
 * Encrypts and decrypts byte arrays with AES in GCM mode under a key the caller supplies. Each
 * call creates its own Cipher, so calls share no cipher state. encrypt returns the ciphertext
 * together with the initialization vector the cipher produced. decrypt needs both of those back in
 * one EncryptionResult, along with the same key. MetroFactory lets the graph build instances,
 * since the class takes no arguments.
 */
package io.element.android.libraries.cryptography.impl

import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.ContributesBinding
import dev.zacsweers.metro.internal.Factory
import io.element.android.libraries.cryptography.api.EncryptionDecryptionService
import io.element.android.libraries.cryptography.api.EncryptionResult
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

/**
 * AES in GCM mode: each encryption gets a fresh initialization vector from the cipher, and
 * decryption fails on bytes or a vector that were altered.
 */
@ContributesBinding(AppScope::class)
class AESEncryptionDecryptionService : EncryptionDecryptionService {
    override fun encrypt(key: SecretKey, input: ByteArray): EncryptionResult {
        val cipher = Cipher.getInstance(TRANSFORMATION)
        // No parameter spec is passed here, so the provider generates the initialization vector
        // itself; it is read back from cipher.iv on the next line.
        cipher.init(Cipher.ENCRYPT_MODE, key)
        return EncryptionResult(cipher.doFinal(input), cipher.iv)
    }

    override fun decrypt(key: SecretKey, encryptionResult: EncryptionResult): ByteArray {
        val cipher = Cipher.getInstance(TRANSFORMATION)
        // TAG_LENGTH_BITS must match the tag length of the encrypting cipher. A wrong key, a wrong
        // vector or altered ciphertext makes doFinal throw rather than return bytes.
        cipher.init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(TAG_LENGTH_BITS, encryptionResult.initializationVector))
        return cipher.doFinal(encryptionResult.encryptedByteArray)
    }

    /** Generated factory: the graph creates AESEncryptionDecryptionService through it. */
    object MetroFactory : Factory<AESEncryptionDecryptionService> {
        override fun invoke(): AESEncryptionDecryptionService = newInstance()

        @JvmStatic
        fun create(): Factory<AESEncryptionDecryptionService> = MetroFactory

        @JvmStatic
        fun newInstance(): AESEncryptionDecryptionService = AESEncryptionDecryptionService()
    }

    private companion object {
        const val TRANSFORMATION = "AES/GCM/NoPadding"
        const val TAG_LENGTH_BITS = 128
    }
}
