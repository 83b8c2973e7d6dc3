/*
 * Declares the contract SecretStorageKey implements: rendering the key as a Base58 string.
 */
package org.gallarel.rustcomponents.sdk

interface SecretStorageKeyInterface {
    fun `toBase58`(): String

    companion object
}
