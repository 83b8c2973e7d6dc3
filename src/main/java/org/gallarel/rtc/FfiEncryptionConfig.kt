package org.gallarel.rtc

/**
 * Media key settings of a joined session; a null field keeps the engine's default.
 */
data class FfiEncryptionConfig(
    var delayBeforeUseMs: ULong?,
    var keyRotationGracePeriodMs: ULong?,
    var maxKeyLifetimeMs: ULong?,
    var manageMediaKeys: Boolean?,
    var requireConfirmedSender: Boolean?,
) {
    companion object
}
