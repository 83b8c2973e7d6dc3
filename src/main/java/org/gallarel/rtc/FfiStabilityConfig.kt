package org.gallarel.rtc

/** Stability-tuning values. The defaults are 1500/1500/300/4000 ms. */
data class FfiStabilityConfig(
    /** Promote dwell (ms). */
    var promoteMs: ULong = 1500UL,
    /** Demote dwell (ms). */
    var demoteMs: ULong = 1500UL,
    /** Max window (ms) for coalescing reports into one evaluation. */
    var coalesceMs: ULong = 300UL,
    /** How long (ms) a removed sender's key stays retrievable. */
    var keyGraceMs: ULong = 4000UL,
) {
    /**
     * Every field has a default, so FfiStabilityConfig() gives the 1500/1500/300/4000 ms values.
     */
    companion object
}
