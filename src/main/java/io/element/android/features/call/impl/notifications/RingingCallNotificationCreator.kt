/*
 * Holds the application context, session cache, image loader holder and notification bitmap loader
 * that the graph supplies, and declares no methods of its own. The nested factory is how the graph
 * builds it, either lazily through providers or directly from resolved values.
 */
package io.element.android.features.call.impl.notifications

import android.content.Context
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory
import io.element.android.appnav.session.MatrixSessionCache
import io.element.android.libraries.di.annotations.ApplicationContext
import io.element.android.libraries.matrixmedia.impl.DefaultImageLoaderHolder
import io.element.android.libraries.push.impl.notifications.DefaultNotificationBitmapLoader

/**
 * Graph-only in this slice: incoming ringing calls lie outside it.
 */
class RingingCallNotificationCreator(
    @ApplicationContext private val context: Context,
    private val matrixSessionCache: MatrixSessionCache,
    private val imageLoaderHolder: DefaultImageLoaderHolder,
    private val notificationBitmapLoader: DefaultNotificationBitmapLoader,
) {
    /** Generated factory: the graph creates RingingCallNotificationCreator through it. */
    class MetroFactory private constructor(
        private val context: Provider<Context>,
        private val matrixSessionCache: Provider<MatrixSessionCache>,
        private val imageLoaderHolder: Provider<DefaultImageLoaderHolder>,
        private val notificationBitmapLoader: Provider<DefaultNotificationBitmapLoader>,
    ) : Factory<RingingCallNotificationCreator> {
        /**
         * Resolves the four providers in constructor order and builds a new creator on every call.
         * Any sharing of one instance has to come from how the graph wraps this factory.
         */
        override fun invoke(): RingingCallNotificationCreator = newInstance(context(), matrixSessionCache(), imageLoaderHolder(), notificationBitmapLoader())

        companion object {
            // Keeps the providers unresolved, so creating the factory triggers no dependency
            // lookup.
            @JvmStatic
            fun create(context: Provider<Context>, matrixSessionCache: Provider<MatrixSessionCache>, imageLoaderHolder: Provider<DefaultImageLoaderHolder>, notificationBitmapLoader: Provider<DefaultNotificationBitmapLoader>): Factory<RingingCallNotificationCreator> = MetroFactory(context, matrixSessionCache, imageLoaderHolder, notificationBitmapLoader)

            // Builds the creator from values that are already resolved. The context passed here
            // has to be the application one that the constructor's qualifier names.
            @JvmStatic
            fun newInstance(context: Context, matrixSessionCache: MatrixSessionCache, imageLoaderHolder: DefaultImageLoaderHolder, notificationBitmapLoader: DefaultNotificationBitmapLoader): RingingCallNotificationCreator = RingingCallNotificationCreator(context, matrixSessionCache, imageLoaderHolder, notificationBitmapLoader)
        }
    }
}
