package io.element.android.features.callnative.api.analytics

/**
 * Factory for building a [CallAnalyticsClient].
 */
interface CallAnalyticsClientFactory {
    /**
     * Create a new client, or null when none can be built.
     */
    fun create(): CallAnalyticsClient?
}
