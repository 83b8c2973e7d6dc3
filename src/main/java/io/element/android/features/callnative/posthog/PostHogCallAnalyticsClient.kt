package io.element.android.features.callnative.posthog

import com.posthog.PostHogInterface

import io.element.android.features.callnative.api.analytics.CallAnalyticsClient

/** The [CallAnalyticsClient] backed by the PostHog Android SDK. */
internal class PostHogCallAnalyticsClient(
    private val posthog: PostHogInterface,
) : CallAnalyticsClient {
    override fun capture(event: String, properties: Map<String, Any>) {
        // The SDK marks this capture overload deprecated.
        @Suppress("DEPRECATION")
        posthog.capture(event = event, properties = properties)
    }

    override fun close() {
        // Send pending events, opt out so nothing more is captured, then shut the instance down.
        posthog.flush()
        posthog.optOut()
        posthog.close()
    }
}
