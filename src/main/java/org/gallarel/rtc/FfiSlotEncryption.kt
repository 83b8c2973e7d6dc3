package org.gallarel.rtc

/**
 * The encryption a slot declares: per-member encryption, or [Other] carrying the declared
 * encryption type.
 */
sealed class FfiSlotEncryption {
    object PerMember : FfiSlotEncryption()

    /**
     * Two Other values are equal when their encryptionType strings match.
     */
    data class Other(val encryptionType: String) : FfiSlotEncryption() {
        companion object
    }

    companion object
}
