/*
 * Wires the missed-call handler to the session cache, the drawer manager and the call event
 * resolver. The graph passes one provider of each to create, and invoke resolves them and
 * constructs the handler through newInstance. The drawer manager is app-scoped, so handlers built
 * by the graph all receive the same one. The handler itself carries no scope mark, and invoke
 * builds a new one on each call.
 */
package io.element.android.libraries.push.impl.notifications

import dev.zacsweers.metro.Inject
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory
import io.element.android.appnav.session.MatrixSessionCache

/**
 * Adds the notification of a missed call. Graph-only in this slice: the notifications it serves
 * lie outside it.
 */
@Inject
class DefaultOnMissedCallNotificationHandler(
    private val matrixSessionCache: MatrixSessionCache,
    private val notificationDrawerManager: DefaultNotificationDrawerManager,
    private val callNotificationEventResolver: DefaultCallNotificationEventResolver,
) {
    /** Generated factory: the graph creates DefaultOnMissedCallNotificationHandler through it. */
    class MetroFactory private constructor(
        private val matrixSessionCache: Provider<MatrixSessionCache>,
        private val notificationDrawerManager: Provider<DefaultNotificationDrawerManager>,
        private val callNotificationEventResolver: Provider<DefaultCallNotificationEventResolver>,
    ) : Factory<DefaultOnMissedCallNotificationHandler> {
        /**
         * Resolves the three providers at call time, in the constructor's order.
         */
        override fun invoke(): DefaultOnMissedCallNotificationHandler = newInstance(matrixSessionCache(), notificationDrawerManager(), callNotificationEventResolver())

        companion object {
            // The constructor is private, so this is the only route to a factory instance.
            @JvmStatic
            fun create(
                matrixSessionCache: Provider<MatrixSessionCache>,
                notificationDrawerManager: Provider<DefaultNotificationDrawerManager>,
                callNotificationEventResolver: Provider<DefaultCallNotificationEventResolver>,
            ): Factory<DefaultOnMissedCallNotificationHandler> = MetroFactory(matrixSessionCache, notificationDrawerManager, callNotificationEventResolver)

            // Builds the handler directly from values the caller already holds.
            @JvmStatic
            fun newInstance(
                matrixSessionCache: MatrixSessionCache,
                notificationDrawerManager: DefaultNotificationDrawerManager,
                callNotificationEventResolver: DefaultCallNotificationEventResolver,
            ): DefaultOnMissedCallNotificationHandler = DefaultOnMissedCallNotificationHandler(matrixSessionCache, notificationDrawerManager, callNotificationEventResolver)
        }
    }
}
