/*
 * Pairs the notification drawer manager with the coroutine scope qualified by @AppCoroutineScope.
 * The graph builds it through MetroFactory: create takes one Provider per dependency, and invoke
 * resolves both and passes them to newInstance, which calls the constructor.
 */
package io.element.android.libraries.push.impl.push

import dev.zacsweers.metro.Inject
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory
import io.element.android.libraries.di.annotations.AppCoroutineScope
import io.element.android.libraries.push.impl.notifications.DefaultNotificationDrawerManager
import kotlinx.coroutines.CoroutineScope

/**
 * Hands the events of received pushes to the notification drawer. Graph-only in this slice: the
 * notifications it serves lie outside it.
 */
@Inject
class DefaultOnNotifiableEventReceived(
    private val notificationDrawerManager: DefaultNotificationDrawerManager,
    @AppCoroutineScope private val coroutineScope: CoroutineScope,
) {
    /** Generated factory: the graph creates DefaultOnNotifiableEventReceived through it. */
    class MetroFactory private constructor(
        private val notificationDrawerManager: Provider<DefaultNotificationDrawerManager>,
        private val coroutineScope: Provider<CoroutineScope>,
    ) : Factory<DefaultOnNotifiableEventReceived> {
        /**
         * Resolves both providers on each call and builds a new instance; the class is unscoped,
         * so each injection point may get its own.
         */
        override fun invoke(): DefaultOnNotifiableEventReceived = newInstance(notificationDrawerManager(), coroutineScope())

        companion object {
            // The provider arguments carry no qualifier. Which CoroutineScope they yield is
            // settled where the graph calls create.
            @JvmStatic
            fun create(
                notificationDrawerManager: Provider<DefaultNotificationDrawerManager>,
                coroutineScope: Provider<CoroutineScope>,
            ): Factory<DefaultOnNotifiableEventReceived> = MetroFactory(notificationDrawerManager, coroutineScope)

            // Direct constructor call. Nothing here checks that the scope passed is the one the
            // @AppCoroutineScope qualifier names.
            @JvmStatic
            fun newInstance(
                notificationDrawerManager: DefaultNotificationDrawerManager,
                coroutineScope: CoroutineScope,
            ): DefaultOnNotifiableEventReceived = DefaultOnNotifiableEventReceived(notificationDrawerManager, coroutineScope)
        }
    }
}
