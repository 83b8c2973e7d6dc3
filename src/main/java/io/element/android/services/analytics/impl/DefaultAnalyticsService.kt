package io.element.android.services.analytics.impl

import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.ContributesBinding
import dev.zacsweers.metro.SingleIn
import dev.zacsweers.metro.internal.Factory
import io.element.android.services.analytics.api.AnalyticsService
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

/**
 * This slice of the app has no screen where the user consents to analytics, so the user never
 * consents and the analytics stay off.
 */
@ContributesBinding(AppScope::class)
@SingleIn(AppScope::class)
class DefaultAnalyticsService : AnalyticsService {
    override val userConsentFlow: Flow<Boolean> = flowOf(false)

    /** Generated factory: the graph creates DefaultAnalyticsService through it. */
    object MetroFactory : Factory<DefaultAnalyticsService> {
        override fun invoke(): DefaultAnalyticsService = newInstance()

        @JvmStatic
        fun create(): Factory<DefaultAnalyticsService> = MetroFactory

        @JvmStatic
        fun newInstance(): DefaultAnalyticsService = DefaultAnalyticsService()
    }
}
