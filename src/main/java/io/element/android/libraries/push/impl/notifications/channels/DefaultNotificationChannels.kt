/*
 * Wires the app-scoped channel holder that DefaultNotificationCreator depends on. The holder
 * receives the notification manager, the string provider, the application context, the enterprise
 * service, the app preferences store and the coroutine dispatchers. The graph hands create six
 * providers, and invoke resolves them in constructor order and constructs the holder through
 * newInstance. The SingleIn(AppScope) mark asks the graph to keep one shared instance, so every
 * notification creator it builds sees the same channel holder. invoke itself keeps no cache.
 */
package io.element.android.libraries.push.impl.notifications.channels

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.Inject
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.SingleIn
import dev.zacsweers.metro.internal.Factory
import io.element.android.features.enterprise.api.EnterpriseService
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.di.annotations.ApplicationContext
import io.element.android.libraries.preferences.api.store.AppPreferencesStore
import io.element.android.services.toolbox.api.strings.StringProvider

/**
 * Creates the notification channels that every notification is posted to. Graph-only in this
 * slice: the notifications it serves lie outside it.
 */
@SingleIn(AppScope::class)
@Inject
class DefaultNotificationChannels(
    private val notificationManager: NotificationManagerCompat,
    private val stringProvider: StringProvider,
    @ApplicationContext private val context: Context,
    private val enterpriseService: EnterpriseService,
    private val appPreferencesStore: AppPreferencesStore,
    private val dispatchers: CoroutineDispatchers,
) {
    /** Generated factory: the graph creates DefaultNotificationChannels through it. */
    class MetroFactory private constructor(
        private val notificationManager: Provider<NotificationManagerCompat>,
        private val stringProvider: Provider<StringProvider>,
        private val context: Provider<Context>,
        private val enterpriseService: Provider<EnterpriseService>,
        private val appPreferencesStore: Provider<AppPreferencesStore>,
        private val dispatchers: Provider<CoroutineDispatchers>,
    ) : Factory<DefaultNotificationChannels> {
        /**
         * Context comes third here because it is third in the constructor. The ApplicationContext
         * qualifier is on the constructor parameter, not on this provider, so the graph picks the
         * application context when it calls create. All six parameter types differ, so a
         * misordered argument fails to compile.
         */
        override fun invoke(): DefaultNotificationChannels = newInstance(notificationManager(), stringProvider(), context(), enterpriseService(), appPreferencesStore(), dispatchers())

        companion object {
            // The constructor is private, so this is the only route to the factory.
            @JvmStatic
            fun create(
                notificationManager: Provider<NotificationManagerCompat>,
                stringProvider: Provider<StringProvider>,
                context: Provider<Context>,
                enterpriseService: Provider<EnterpriseService>,
                appPreferencesStore: Provider<AppPreferencesStore>,
                dispatchers: Provider<CoroutineDispatchers>,
            ): Factory<DefaultNotificationChannels> = MetroFactory(notificationManager, stringProvider, context, enterpriseService, appPreferencesStore, dispatchers)

            // Builds a holder separate from the graph's shared instance. Two such holders would
            // each have their own state.
            @JvmStatic
            fun newInstance(
                notificationManager: NotificationManagerCompat,
                stringProvider: StringProvider,
                context: Context,
                enterpriseService: EnterpriseService,
                appPreferencesStore: AppPreferencesStore,
                dispatchers: CoroutineDispatchers,
            ): DefaultNotificationChannels = DefaultNotificationChannels(notificationManager, stringProvider, context, enterpriseService, appPreferencesStore, dispatchers)
        }
    }
}
