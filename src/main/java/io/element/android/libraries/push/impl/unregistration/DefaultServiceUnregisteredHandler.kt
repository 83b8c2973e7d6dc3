/*
 * Gathers what is needed to tell the user about an unregistered session: the enterprise service,
 * the notification creator and displayer, and the session store. It is unscoped and built by the
 * graph through MetroFactory. create keeps one Provider per dependency, invoke resolves all four
 * in constructor order, and newInstance calls the constructor.
 */
package io.element.android.libraries.push.impl.unregistration

import dev.zacsweers.metro.Inject
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory
import io.element.android.features.enterprise.api.EnterpriseService
import io.element.android.libraries.push.impl.notifications.DefaultNotificationDisplayer
import io.element.android.libraries.push.impl.notifications.factories.DefaultNotificationCreator
import io.element.android.libraries.sessionstorage.api.SessionStore

/**
 * Tells the user when the push distributor unregistered a session. Graph-only in this slice: the
 * notifications it serves lie outside it.
 */
@Inject
class DefaultServiceUnregisteredHandler(
    private val enterpriseService: EnterpriseService,
    private val notificationCreator: DefaultNotificationCreator,
    private val notificationDisplayer: DefaultNotificationDisplayer,
    private val sessionStore: SessionStore,
) {
    /** Generated factory: the graph creates DefaultServiceUnregisteredHandler through it. */
    class MetroFactory private constructor(
        private val enterpriseService: Provider<EnterpriseService>,
        private val notificationCreator: Provider<DefaultNotificationCreator>,
        private val notificationDisplayer: Provider<DefaultNotificationDisplayer>,
        private val sessionStore: Provider<SessionStore>,
    ) : Factory<DefaultServiceUnregisteredHandler> {
        /**
         * Resolves all four providers on every call, so each call gives a new handler. Its
         * dependencies are new only where their own bindings are unscoped.
         */
        override fun invoke(): DefaultServiceUnregisteredHandler = newInstance(enterpriseService(), notificationCreator(), notificationDisplayer(), sessionStore())

        companion object {
            // Argument order matches the constructor's. All four types differ, so a swapped pair
            // fails to compile instead of mixing dependencies.
            @JvmStatic
            fun create(
                enterpriseService: Provider<EnterpriseService>,
                notificationCreator: Provider<DefaultNotificationCreator>,
                notificationDisplayer: Provider<DefaultNotificationDisplayer>,
                sessionStore: Provider<SessionStore>,
            ): Factory<DefaultServiceUnregisteredHandler> = MetroFactory(enterpriseService, notificationCreator, notificationDisplayer, sessionStore)

            // Direct construction from resolved values, with no Provider involved.
            @JvmStatic
            fun newInstance(
                enterpriseService: EnterpriseService,
                notificationCreator: DefaultNotificationCreator,
                notificationDisplayer: DefaultNotificationDisplayer,
                sessionStore: SessionStore,
            ): DefaultServiceUnregisteredHandler = DefaultServiceUnregisteredHandler(enterpriseService, notificationCreator, notificationDisplayer, sessionStore)
        }
    }
}
