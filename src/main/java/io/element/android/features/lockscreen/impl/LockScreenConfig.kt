package io.element.android.features.lockscreen.impl

/**
 * How the lock screen is set up in this build.
 */
data class LockScreenConfig(
    /** Whether the user must set up a PIN code. */
    val isPinMandatory: Boolean,
)
