package io.element.android.features.callnative.posthog

import android.content.Context

import com.posthog.android.PostHogAndroid
import com.posthog.android.PostHogAndroidConfig

import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.ContributesIntoSet

import io.element.android.features.callnative.api.analytics.CallAnalyticsClient
import io.element.android.features.callnative.api.analytics.CallAnalyticsClientFactory
import io.element.android.libraries.core.meta.BuildMeta
import io.element.android.libraries.di.annotations.ApplicationContext
import io.element.android.libraries.matrix.api.widget.CallAnalyticCredentialsProvider

@ContributesIntoSet(AppScope::class)
internal class PostHogCallAnalyticsClientFactory(
    @ApplicationContext private val context: Context,
    private val buildMeta: BuildMeta,
    private val credentials: CallAnalyticCredentialsProvider,
) : CallAnalyticsClientFactory {
    override fun create(): CallAnalyticsClient? {
        // Without both host and key no client is built, and the caller drops call events.
        val host = credentials.posthogApiHost ?: return null
        val apiKey = credentials.posthogApiKey ?: return null

        // Automatic capture is switched off, so only events passed to capture are sent.
        val posthog = PostHogAndroid.with(
            context,
            PostHogAndroidConfig(
                apiKey = apiKey,
                host = host,
                captureApplicationLifecycleEvents = false,
                captureDeepLinks = false,
                captureScreenViews = false,
                surveys = false,
                errorTracking = false,
            ).apply {
                // SDK debug logging only in debuggable builds.
                debug = buildMeta.isDebuggable
                // No feature flags are used, so no feature flag events are sent.
                sendFeatureFlagEvent = false
            }
        )
        // Consent is checked by the caller before a client is created.
        posthog.optIn()

        // Identify the user when the credentials carry a user id.
        credentials.posthogUserId?.let { posthog.identify(it) }

        return PostHogCallAnalyticsClient(posthog)
    }
}
