package io.element.android.call.api.analytics

/**
 * Records low-cardinality events for a native Element Call attempt.
 */
interface ElementCallAnalytics {
    /**
     * Each event's properties map holds the baseline dimensions followed by that event's own
     * fields.
     */
    fun track(event: ElementCallAnalyticsEvent)
}
