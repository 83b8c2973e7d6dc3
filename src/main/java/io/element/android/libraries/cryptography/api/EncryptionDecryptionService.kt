package io.element.android.libraries.cryptography.api

import javax.crypto.SecretKey

/**
 * Encrypts and decrypts bytes with a secret key.
 */
interface EncryptionDecryptionService {
    fun encrypt(key: SecretKey, input: ByteArray): EncryptionResult
    fun decrypt(key: SecretKey, encryptionResult: EncryptionResult): ByteArray
}

/**
 * Encrypted bytes with the initialization vector that they were encrypted with; decryption needs
 * both.
 */
class EncryptionResult(
    val encryptedByteArray: ByteArray,
    val initializationVector: ByteArray,
)
