package io.element.android.services.analytics.api

import kotlinx.coroutines.flow.Flow

/**
 * The app's analytics, which run only while the user consents to them.
 */
interface AnalyticsService {
    /**
     * Whether the user consents to analytics, and each change of it.
     */
    val userConsentFlow: Flow<Boolean>
}
