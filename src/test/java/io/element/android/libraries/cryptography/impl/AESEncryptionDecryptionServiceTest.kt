/*
 * Checks AESEncryptionDecryptionService with a fresh 256-bit AES key. Two encryptions of the same
 * bytes must use different initialization vectors and must both decrypt back. Flipping one
 * ciphertext bit must make decryption fail with AEADBadTagException, the authentication-tag
 * failure of an AEAD cipher.
 */
package io.element.android.libraries.cryptography.impl

import io.element.android.libraries.cryptography.api.EncryptionResult
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import javax.crypto.AEADBadTagException
import javax.crypto.KeyGenerator

class AESEncryptionDecryptionServiceTest {
    private val service = AESEncryptionDecryptionService()
    /**
     * Each test instance generates its own random key, so no fixed key is involved.
     */
    private val key = KeyGenerator.getInstance("AES").apply { init(256) }.generateKey()

    @Test
    fun `bytes come back from their encryption, each encrypted under a fresh vector`() {
        val input = "1234".toByteArray()
        val first = service.encrypt(key, input)
        val second = service.encrypt(key, input)
        assertFalse(first.initializationVector.contentEquals(second.initializationVector))
        assertFalse(first.encryptedByteArray.contentEquals(input))
        assertArrayEquals(input, service.decrypt(key, first))
        assertArrayEquals(input, service.decrypt(key, second))
    }

    @Test(expected = AEADBadTagException::class)
    fun `altered bytes do not decrypt`() {
        val result = service.encrypt(key, "1234".toByteArray())
        // Flips the lowest bit of the first byte in a copy, so the result is left untouched and
        // its initialization vector is reused as is.
        val altered = result.encryptedByteArray.copyOf().also { it[0] = (it[0].toInt() xor 1).toByte() }
        service.decrypt(key, EncryptionResult(altered, result.initializationVector))
    }
}
