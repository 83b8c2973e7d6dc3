package org.gallarel.rtc

import kotlin.UShort

/**
 * Diagnostic describing which frame-encryption keys are installed.
 */
sealed class FfiFrameEncryptionDiagnostic {
    /**
     * Keys are installed at the listed key indices.
     */
    data class KeysInstalled(
            val keyIndices: List<UShort>,
    ) : FfiFrameEncryptionDiagnostic() {
        /**
         * Empty companion, so extension functions can be called on the name KeysInstalled itself.
         */
        companion object
    }

    /**
     * No key material is installed.
     */
    object NoKeyInstalled : FfiFrameEncryptionDiagnostic()

    /** Frame encryption does not apply. */
    object NotApplicable : FfiFrameEncryptionDiagnostic()

    /**
     * Empty companion; extensions declared on it are called through the sealed type's name.
     */
    companion object
}
