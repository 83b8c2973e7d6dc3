package org.gallarel.rustcomponents.sdk

/**
 * Hears of changes of a room's effective retention policy.
 */
interface EffectiveRetentionListener {
    companion object
}
