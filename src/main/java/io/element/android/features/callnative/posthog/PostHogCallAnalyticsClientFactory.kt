/*
 * Builds a PostHog-backed call analytics client from the credentials provider and contributes this
 * factory to the app-scoped set that the call analytics reads. Each create call reads the host and
 * key and returns null when either is missing. Otherwise it configures a new PostHog instance with
 * automatic capture features turned off, opts it in and identifies the user when an id is present.
 * It then wraps the instance in PostHogCallAnalyticsClient, whose close flushes, opts out and
 * shuts it down.
 */
package io.element.android.features.callnative.posthog

import android.content.Context

import com.posthog.android.PostHogAndroid
import com.posthog.android.PostHogAndroidConfig

import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.ContributesIntoSet
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory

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
        // Both host and key are required. A missing one yields null, and the caller then drops
        // call events.
        val host = credentials.posthogApiHost ?: return null
        val apiKey = credentials.posthogApiKey ?: return null

        val posthog = PostHogAndroid.with(
            context,
            PostHogAndroidConfig(
                apiKey = apiKey,
                host = host,
                captureApplicationLifecycleEvents = false,
                captureDeepLinks = false,
                captureScreenViews = false,
            ).apply {
                // Surveys, automatic error capture and feature-flag events are turned off, so the
                // SDK does not send these on its own.
                surveys = false
                errorTrackingConfig.autoCapture = false
                // SDK debug output follows whether the build is debuggable.
                debug = buildMeta.isDebuggable
                sendFeatureFlagEvent = false
            }
        )
        // Consent is checked by the caller before a client is created.
        posthog.optIn()

        // Identify the user when the credentials carry a user id.
        credentials.posthogUserId?.let { posthog.identify(it) }

        return PostHogCallAnalyticsClient(posthog)
    }

    /** Generated factory: the graph creates PostHogCallAnalyticsClientFactory through it. */
    class MetroFactory private constructor(
        private val context: Provider<Context>,
        private val buildMeta: Provider<BuildMeta>,
        private val credentials: Provider<out CallAnalyticCredentialsProvider>,
    ) : Factory<PostHogCallAnalyticsClientFactory> {
        /**
         * Each call reads all three providers and builds a new factory instance from their values.
         */
        override fun invoke(): PostHogCallAnalyticsClientFactory = newInstance(context(), buildMeta(), credentials())

        companion object {
            @JvmStatic
            fun create(context: Provider<Context>, buildMeta: Provider<BuildMeta>, credentials: Provider<out CallAnalyticCredentialsProvider>): Factory<PostHogCallAnalyticsClientFactory> =
                MetroFactory(context, buildMeta, credentials)

            @JvmStatic
            fun newInstance(context: Context, buildMeta: BuildMeta, credentials: CallAnalyticCredentialsProvider): PostHogCallAnalyticsClientFactory =
                PostHogCallAnalyticsClientFactory(context, buildMeta, credentials)
        }
    }
}
