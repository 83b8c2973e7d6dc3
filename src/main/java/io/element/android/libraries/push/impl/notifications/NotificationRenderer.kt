/*
 * Wires the renderer that DefaultNotificationDrawerManager holds. The renderer takes
 * DefaultNotificationDisplayer, DefaultNotificationDataFactory, the enterprise service, the
 * session store and the analytics service. The graph passes create one provider per dependency,
 * and invoke resolves all five in constructor order and constructs the renderer through
 * newInstance. Neither this class nor DefaultNotificationDisplayer carries a scope mark. The
 * displayer the renderer receives therefore need not be the same object as the one the drawer
 * manager receives.
 */
package io.element.android.libraries.push.impl.notifications

import dev.zacsweers.metro.Inject
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory
import io.element.android.features.enterprise.api.EnterpriseService
import io.element.android.libraries.sessionstorage.api.SessionStore
import io.element.android.services.analytics.api.AnalyticsService

/**
 * Shows, updates and cancels the notifications of a session's notifiable events. Graph-only in
 * this slice: the notifications it serves lie outside it.
 */
@Inject
class NotificationRenderer(
    private val notificationDisplayer: DefaultNotificationDisplayer,
    private val notificationDataFactory: DefaultNotificationDataFactory,
    private val enterpriseService: EnterpriseService,
    private val sessionStore: SessionStore,
    private val analyticsService: AnalyticsService,
) {
    /** Generated factory: the graph creates NotificationRenderer through it. */
    class MetroFactory private constructor(
        private val notificationDisplayer: Provider<DefaultNotificationDisplayer>,
        private val notificationDataFactory: Provider<DefaultNotificationDataFactory>,
        private val enterpriseService: Provider<EnterpriseService>,
        private val sessionStore: Provider<SessionStore>,
        private val analyticsService: Provider<AnalyticsService>,
    ) : Factory<NotificationRenderer> {
        /**
         * Each provider is read only when a renderer is asked for, so calling create alone builds
         * nothing.
         */
        override fun invoke(): NotificationRenderer = newInstance(notificationDisplayer(), notificationDataFactory(), enterpriseService(), sessionStore(), analyticsService())

        companion object {
            // The constructor is private, so this is the only way to make the factory. It keeps
            // the providers exactly as given.
            @JvmStatic
            fun create(
                notificationDisplayer: Provider<DefaultNotificationDisplayer>,
                notificationDataFactory: Provider<DefaultNotificationDataFactory>,
                enterpriseService: Provider<EnterpriseService>,
                sessionStore: Provider<SessionStore>,
                analyticsService: Provider<AnalyticsService>,
            ): Factory<NotificationRenderer> = MetroFactory(notificationDisplayer, notificationDataFactory, enterpriseService, sessionStore, analyticsService)

            // A direct constructor call for callers that already hold all five dependencies.
            @JvmStatic
            fun newInstance(
                notificationDisplayer: DefaultNotificationDisplayer,
                notificationDataFactory: DefaultNotificationDataFactory,
                enterpriseService: EnterpriseService,
                sessionStore: SessionStore,
                analyticsService: AnalyticsService,
            ): NotificationRenderer = NotificationRenderer(notificationDisplayer, notificationDataFactory, enterpriseService, sessionStore, analyticsService)
        }
    }
}
