/*
 * Puts the holder of the application context and the NotificationManagerCompat into the object
 * graph. The graph gives MetroFactory.create one provider for each, and every later call of invoke
 * resolves them and passes the values through newInstance to the constructor.
 */
package io.element.android.libraries.push.impl.notifications

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import dev.zacsweers.metro.Inject
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory
import io.element.android.libraries.di.annotations.ApplicationContext

/**
 * Shows and cancels the app's notifications. Graph-only in this slice: its callers lie outside it.
 */
@Inject
class DefaultNotificationDisplayer(
    @ApplicationContext private val context: Context,
    private val notificationManager: NotificationManagerCompat,
) {
    /** Generated factory: the graph creates DefaultNotificationDisplayer through it. */
    class MetroFactory private constructor(
        private val context: Provider<Context>,
        private val notificationManager: Provider<NotificationManagerCompat>,
    ) : Factory<DefaultNotificationDisplayer> {
        /**
         * Both providers are read here rather than in create, so neither dependency is built until
         * an instance is asked for. Each call constructs a new displayer.
         */
        override fun invoke(): DefaultNotificationDisplayer = newInstance(context(), notificationManager())

        companion object {
            // The constructor is private, so this is the only way to obtain a MetroFactory.
            @JvmStatic
            fun create(
                context: Provider<Context>,
                notificationManager: Provider<NotificationManagerCompat>,
            ): Factory<DefaultNotificationDisplayer> = MetroFactory(context, notificationManager)

            // This is a plain constructor call for callers that already hold the values and skip
            // the providers.
            @JvmStatic
            fun newInstance(
                context: Context,
                notificationManager: NotificationManagerCompat,
            ): DefaultNotificationDisplayer = DefaultNotificationDisplayer(context, notificationManager)
        }
    }
}
