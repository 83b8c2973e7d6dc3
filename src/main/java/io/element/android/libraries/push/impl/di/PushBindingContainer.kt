/*
 * Adds a NotificationManagerCompat, built from the application Context, to the app graph. The
 * provider function lives in the interface's companion object. The nested factory calls it through
 * a static wrapper, so the graph never needs an instance of the interface.
 */
package io.element.android.libraries.push.impl.di

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.BindingContainer
import dev.zacsweers.metro.ContributesTo
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.Provides
import dev.zacsweers.metro.internal.Factory
import io.element.android.libraries.di.annotations.ApplicationContext

/**
 * What the push module provides to the app graph.
 */
@BindingContainer
@ContributesTo(AppScope::class)
interface PushBindingContainer {
    companion object {
        @Provides
        fun providesNotificationManagerCompat(@ApplicationContext context: Context): NotificationManagerCompat {
            // The function has no scope annotation, so each injection calls
            // NotificationManagerCompat.from again for the application Context.
            return NotificationManagerCompat.from(context)
        }

        /** Generated factory: the graph creates the NotificationManagerCompat through it. */
        class ProvidesNotificationManagerCompatMetroFactory private constructor(
            private val context: Provider<Context>,
        ) : Factory<NotificationManagerCompat> {
            override fun invoke(): NotificationManagerCompat = providesNotificationManagerCompat(context())

            companion object {
                @JvmStatic
                fun create(context: Provider<Context>): Factory<NotificationManagerCompat> =
                    ProvidesNotificationManagerCompatMetroFactory(context)

                // This wrapper has the same name as the companion's provider. Qualifying the call
                // with PushBindingContainer makes it reach that provider instead of calling
                // itself.
                @JvmStatic
                fun providesNotificationManagerCompat(context: Context): NotificationManagerCompat =
                    PushBindingContainer.providesNotificationManagerCompat(context)
            }
        }
    }
}
