package io.element.android.services.toolbox.api.systemclock

/**
 * The wall clock, injected so that tests can set the time.
 */
fun interface SystemClock {
    /**
     * Milliseconds since the Unix epoch.
     */
    fun epochMillis(): Long
}
