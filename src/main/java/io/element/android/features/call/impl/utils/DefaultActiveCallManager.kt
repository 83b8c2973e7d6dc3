/*
 * Gathers the services used around calls: notification posting and ringing-call notifications,
 * missed-call handling, the session cache, the current call service, the app foreground state,
 * image loading and a system clock. @SingleIn(AppScope::class) asks the graph for one instance per
 * app scope, and DefaultElementCallEntryPoint receives that instance among its dependencies. The
 * manager takes RingingCallNotificationCreator as a dependency, so that object is resolved
 * whenever a manager is built. The nested factory turns ten providers into the manager.
 */
package io.element.android.features.call.impl.utils

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.SingleIn
import dev.zacsweers.metro.internal.Factory
import io.element.android.appnav.session.MatrixSessionCache
import io.element.android.features.call.impl.notifications.RingingCallNotificationCreator
import io.element.android.libraries.di.annotations.AppCoroutineScope
import io.element.android.libraries.di.annotations.ApplicationContext
import io.element.android.libraries.matrixmedia.impl.DefaultImageLoaderHolder
import io.element.android.libraries.push.impl.notifications.DefaultOnMissedCallNotificationHandler
import io.element.android.services.appnavstate.api.AppForegroundStateService
import io.element.android.services.toolbox.api.systemclock.SystemClock
import kotlinx.coroutines.CoroutineScope

/**
 * Graph-only in this slice: incoming ringing and missed calls lie outside it.
 */
@SingleIn(AppScope::class)
class DefaultActiveCallManager(
    @ApplicationContext private val context: Context,
    @AppCoroutineScope private val coroutineScope: CoroutineScope,
    private val onMissedCallNotificationHandler: DefaultOnMissedCallNotificationHandler,
    private val ringingCallNotificationCreator: RingingCallNotificationCreator,
    private val notificationManagerCompat: NotificationManagerCompat,
    private val matrixSessionCache: MatrixSessionCache,
    private val currentCallService: DefaultCurrentCallService,
    private val appForegroundStateService: AppForegroundStateService,
    private val imageLoaderHolder: DefaultImageLoaderHolder,
    private val systemClock: SystemClock,
) {
    /** Generated factory: the graph creates DefaultActiveCallManager through it. */
    class MetroFactory private constructor(
        private val context: Provider<Context>,
        private val coroutineScope: Provider<CoroutineScope>,
        private val onMissedCallNotificationHandler: Provider<DefaultOnMissedCallNotificationHandler>,
        private val ringingCallNotificationCreator: Provider<RingingCallNotificationCreator>,
        private val notificationManagerCompat: Provider<NotificationManagerCompat>,
        private val matrixSessionCache: Provider<MatrixSessionCache>,
        private val currentCallService: Provider<DefaultCurrentCallService>,
        private val appForegroundStateService: Provider<AppForegroundStateService>,
        private val imageLoaderHolder: Provider<DefaultImageLoaderHolder>,
        private val systemClock: Provider<SystemClock>,
    ) : Factory<DefaultActiveCallManager> {
        /**
         * Calls all ten providers in the constructor's order and builds a fresh manager each time.
         * The single instance per app scope is kept by the graph's scoping around this factory,
         * not by invoke, so calling invoke directly gives separate managers.
         */
        override fun invoke(): DefaultActiveCallManager = newInstance(context(), coroutineScope(), onMissedCallNotificationHandler(), ringingCallNotificationCreator(), notificationManagerCompat(), matrixSessionCache(), currentCallService(), appForegroundStateService(), imageLoaderHolder(), systemClock())

        /**
         * Static entry points for the graph: create for deferred resolution, newInstance for
         * direct construction.
         */
        companion object {
            // Wraps the ten providers without calling them, so no dependency is resolved while the
            // factory is built; resolution waits for invoke.
            @JvmStatic
            fun create(context: Provider<Context>, coroutineScope: Provider<CoroutineScope>, onMissedCallNotificationHandler: Provider<DefaultOnMissedCallNotificationHandler>, ringingCallNotificationCreator: Provider<RingingCallNotificationCreator>, notificationManagerCompat: Provider<NotificationManagerCompat>, matrixSessionCache: Provider<MatrixSessionCache>, currentCallService: Provider<DefaultCurrentCallService>, appForegroundStateService: Provider<AppForegroundStateService>, imageLoaderHolder: Provider<DefaultImageLoaderHolder>, systemClock: Provider<SystemClock>): Factory<DefaultActiveCallManager> = MetroFactory(context, coroutineScope, onMissedCallNotificationHandler, ringingCallNotificationCreator, notificationManagerCompat, matrixSessionCache, currentCallService, appForegroundStateService, imageLoaderHolder, systemClock)

            // Constructs the manager straight from resolved values with no scoping, so each call
            // gives a separate instance. Arguments must follow the constructor's order, where the
            // two qualified values, the application Context and the app CoroutineScope, come
            // first.
            @JvmStatic
            fun newInstance(context: Context, coroutineScope: CoroutineScope, onMissedCallNotificationHandler: DefaultOnMissedCallNotificationHandler, ringingCallNotificationCreator: RingingCallNotificationCreator, notificationManagerCompat: NotificationManagerCompat, matrixSessionCache: MatrixSessionCache, currentCallService: DefaultCurrentCallService, appForegroundStateService: AppForegroundStateService, imageLoaderHolder: DefaultImageLoaderHolder, systemClock: SystemClock): DefaultActiveCallManager = DefaultActiveCallManager(context, coroutineScope, onMissedCallNotificationHandler, ringingCallNotificationCreator, notificationManagerCompat, matrixSessionCache, currentCallService, appForegroundStateService, imageLoaderHolder, systemClock)
        }
    }
}
