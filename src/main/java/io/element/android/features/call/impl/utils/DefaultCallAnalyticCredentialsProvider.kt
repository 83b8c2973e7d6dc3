package io.element.android.features.call.impl.utils

import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.ContributesBinding
import dev.zacsweers.metro.internal.Factory
import io.element.android.libraries.matrix.api.widget.CallAnalyticCredentialsProvider
import io.element.android.services.analyticsproviders.posthog.BuildConfig

/**
 * The PostHog host and key of the build, unless the settings [POSTHOG_HOST_PROPERTY] and
 * [POSTHOG_API_KEY_PROPERTY] point runs and tests elsewhere; a blank one counts as none, so no
 * client is built.
 */
@ContributesBinding(AppScope::class)
class DefaultCallAnalyticCredentialsProvider : CallAnalyticCredentialsProvider {
    override val posthogApiHost: String? = System.getProperty(POSTHOG_HOST_PROPERTY, BuildConfig.POSTHOG_HOST).takeIf { it.isNotBlank() }
    override val posthogApiKey: String? = System.getProperty(POSTHOG_API_KEY_PROPERTY, BuildConfig.POSTHOG_APIKEY).takeIf { it.isNotBlank() }
    override val posthogUserId: String? = null

    companion object {
        const val POSTHOG_HOST_PROPERTY = "callAnalytics.posthogHost"
        const val POSTHOG_API_KEY_PROPERTY = "callAnalytics.posthogApiKey"
    }

    /** Generated factory: the graph creates DefaultCallAnalyticCredentialsProvider through it. */
    class MetroFactory private constructor() : Factory<DefaultCallAnalyticCredentialsProvider> {
        override fun invoke(): DefaultCallAnalyticCredentialsProvider = newInstance()

        companion object {
            @JvmStatic
            fun create(): Factory<DefaultCallAnalyticCredentialsProvider> = MetroFactory()

            @JvmStatic
            fun newInstance(): DefaultCallAnalyticCredentialsProvider = DefaultCallAnalyticCredentialsProvider()
        }
    }
}
