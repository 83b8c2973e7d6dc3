/*
 * Builds the app-scoped drawer manager that sits at the top of the notification objects. It holds
 * the displayer, the renderer (which takes a displayer of its own), the navigation state, the
 * session cache, the image-loader holder, the active-notifications provider, the lock screen
 * service and the session observer. MetroFactory.create receives one provider per dependency.
 * invoke resolves all nine in constructor order and hands them to newInstance, which calls the
 * constructor. The SingleIn(AppScope) mark asks the graph for one shared instance, but invoke
 * itself keeps no cache and constructs a fresh manager on every call.
 */
package io.element.android.libraries.push.impl.notifications

import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.Inject
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.SingleIn
import dev.zacsweers.metro.internal.Factory
import io.element.android.appnav.session.MatrixSessionCache
import io.element.android.features.lockscreen.api.LockScreenService
import io.element.android.libraries.di.annotations.AppCoroutineScope
import io.element.android.libraries.matrixmedia.impl.DefaultImageLoaderHolder
import io.element.android.libraries.sessionstorage.api.observer.SessionObserver
import io.element.android.services.appnavstate.api.AppNavigationStateService
import kotlinx.coroutines.CoroutineScope

/**
 * Keeps the notification drawer in step with the notifiable events and the room the user is in.
 * Graph-only in this slice: the notifications it serves lie outside it.
 */
@SingleIn(AppScope::class)
@Inject
class DefaultNotificationDrawerManager(
    private val notificationDisplayer: DefaultNotificationDisplayer,
    private val notificationRenderer: NotificationRenderer,
    private val appNavigationStateService: AppNavigationStateService,
    @AppCoroutineScope private val coroutineScope: CoroutineScope,
    private val matrixSessionCache: MatrixSessionCache,
    private val imageLoaderHolder: DefaultImageLoaderHolder,
    private val activeNotificationsProvider: DefaultActiveNotificationsProvider,
    private val lockScreenService: LockScreenService,
    private val sessionObserver: SessionObserver,
) {
    /** Generated factory: the graph creates DefaultNotificationDrawerManager through it. */
    class MetroFactory private constructor(
        private val notificationDisplayer: Provider<DefaultNotificationDisplayer>,
        private val notificationRenderer: Provider<NotificationRenderer>,
        private val appNavigationStateService: Provider<AppNavigationStateService>,
        private val coroutineScope: Provider<CoroutineScope>,
        private val matrixSessionCache: Provider<MatrixSessionCache>,
        private val imageLoaderHolder: Provider<DefaultImageLoaderHolder>,
        private val activeNotificationsProvider: Provider<DefaultActiveNotificationsProvider>,
        private val lockScreenService: Provider<LockScreenService>,
        private val sessionObserver: Provider<SessionObserver>,
    ) : Factory<DefaultNotificationDrawerManager> {
        /**
         * Calls each provider once, in the constructor's parameter order. The coroutineScope
         * provider carries no qualifier here, so the scope that arrives is the one the graph chose
         * when it called create, matching the AppCoroutineScope mark on the constructor. All nine
         * parameter types differ, so a swapped argument fails to compile instead of wiring the
         * wrong object.
         */
        override fun invoke(): DefaultNotificationDrawerManager = newInstance(notificationDisplayer(), notificationRenderer(), appNavigationStateService(), coroutineScope(), matrixSessionCache(), imageLoaderHolder(), activeNotificationsProvider(), lockScreenService(), sessionObserver())

        /**
         * Holds the two entry points: create for the graph's wiring through providers, and
         * newInstance for direct construction from values.
         */
        companion object {
            // This is the only way to obtain the factory, since its constructor is private. It
            // stores providers instead of values, which leaves the nine dependencies, and anything
            // they pull in, unbuilt until invoke runs.
            @JvmStatic
            fun create(
                notificationDisplayer: Provider<DefaultNotificationDisplayer>,
                notificationRenderer: Provider<NotificationRenderer>,
                appNavigationStateService: Provider<AppNavigationStateService>,
                coroutineScope: Provider<CoroutineScope>,
                matrixSessionCache: Provider<MatrixSessionCache>,
                imageLoaderHolder: Provider<DefaultImageLoaderHolder>,
                activeNotificationsProvider: Provider<DefaultActiveNotificationsProvider>,
                lockScreenService: Provider<LockScreenService>,
                sessionObserver: Provider<SessionObserver>,
            ): Factory<DefaultNotificationDrawerManager> = MetroFactory(notificationDisplayer, notificationRenderer, appNavigationStateService, coroutineScope, matrixSessionCache, imageLoaderHolder, activeNotificationsProvider, lockScreenService, sessionObserver)

            // A plain constructor call that goes around any scoping, so a manager made here is
            // separate from the one the graph shares.
            @JvmStatic
            fun newInstance(
                notificationDisplayer: DefaultNotificationDisplayer,
                notificationRenderer: NotificationRenderer,
                appNavigationStateService: AppNavigationStateService,
                coroutineScope: CoroutineScope,
                matrixSessionCache: MatrixSessionCache,
                imageLoaderHolder: DefaultImageLoaderHolder,
                activeNotificationsProvider: DefaultActiveNotificationsProvider,
                lockScreenService: LockScreenService,
                sessionObserver: SessionObserver,
            ): DefaultNotificationDrawerManager = DefaultNotificationDrawerManager(notificationDisplayer, notificationRenderer, appNavigationStateService, coroutineScope, matrixSessionCache, imageLoaderHolder, activeNotificationsProvider, lockScreenService, sessionObserver)
        }
    }
}
