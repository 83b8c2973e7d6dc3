package io.element.android.features.callnative.api.analytics

/**
 * Factory for building a [CallAnalyticsClient].
 */
interface CallAnalyticsClientFactory {
    /**
     * Create a new client.
     */
    fun create(): CallAnalyticsClient
}
