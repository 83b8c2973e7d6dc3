package io.element.android.call.api.analytics

/** Analytics implementation that tracks nothing. */
object NoOpElementCallAnalytics : ElementCallAnalytics {
    /**
     * Discards every event with no side effects.
     */
    override fun track(event: ElementCallAnalyticsEvent) = Unit
}
