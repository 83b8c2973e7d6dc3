/*
 * Wires the pending-intent builder that DefaultNotificationCreator holds, giving it the
 * application context, the intent provider, the system clock and NotificationActionIds. The graph
 * passes four providers to create. invoke resolves them in constructor order and constructs the
 * builder through newInstance, a new one on each call, since the class carries no scope mark.
 */
package io.element.android.libraries.push.impl.notifications.factories

import android.content.Context
import dev.zacsweers.metro.Inject
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory
import io.element.android.libraries.di.annotations.ApplicationContext
import io.element.android.libraries.push.impl.intent.IntentProvider
import io.element.android.libraries.push.impl.notifications.NotificationActionIds
import io.element.android.services.toolbox.api.systemclock.SystemClock

/**
 * Builds the pending intents that notifications open. Graph-only in this slice: the notifications
 * it serves lie outside it.
 */
@Inject
class PendingIntentFactory(
    @ApplicationContext private val context: Context,
    private val intentProvider: IntentProvider,
    private val clock: SystemClock,
    private val actionIds: NotificationActionIds,
) {
    /** Generated factory: the graph creates PendingIntentFactory through it. */
    class MetroFactory private constructor(
        private val context: Provider<Context>,
        private val intentProvider: Provider<IntentProvider>,
        private val clock: Provider<SystemClock>,
        private val actionIds: Provider<NotificationActionIds>,
    ) : Factory<PendingIntentFactory> {
        /**
         * Reads the four providers only when an instance is asked for. Every parameter type
         * differs, so putting them in the wrong order would not compile.
         */
        override fun invoke(): PendingIntentFactory = newInstance(context(), intentProvider(), clock(), actionIds())

        companion object {
            // The constructor is private, so this is the only route to the factory.
            @JvmStatic
            fun create(
                context: Provider<Context>,
                intentProvider: Provider<IntentProvider>,
                clock: Provider<SystemClock>,
                actionIds: Provider<NotificationActionIds>,
            ): Factory<PendingIntentFactory> = MetroFactory(context, intentProvider, clock, actionIds)

            // Builds the intent builder directly from a context, an intent provider, a clock and
            // action ids already in hand.
            @JvmStatic
            fun newInstance(
                context: Context,
                intentProvider: IntentProvider,
                clock: SystemClock,
                actionIds: NotificationActionIds,
            ): PendingIntentFactory = PendingIntentFactory(context, intentProvider, clock, actionIds)
        }
    }
}
