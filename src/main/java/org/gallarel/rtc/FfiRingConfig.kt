package org.gallarel.rtc

/**
 * Configuration for starting a ring.
 */
data class FfiRingConfig(
    /** Ring lifetime in milliseconds, or `null` if not set. */
    var lifetimeMs: kotlin.ULong? = null,
    /** Ring intent, or `null` if not set. */
    var intent: kotlin.String? = null
) {
    /**
     * Empty, so extension functions can be called as FfiRingConfig.name().
     */
    companion object
}
