package org.gallarel.rtc

/**
 * A Matrix MSC feature required (or worth warning about) for a call.
 */
public enum class FfiMscRequirement {
    /**
     * The same values fill both the blocking and warning lists of FfiMscSupport.
     */
    MATRIX_RTC,
    STICKY_EVENTS,
    DELAYED_EVENTS,
    LIVE_KIT_TRANSPORT;
    public companion object
}
