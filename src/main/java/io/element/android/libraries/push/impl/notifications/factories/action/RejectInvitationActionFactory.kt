/*
 * Keeps the app context, the action ids, a string provider and a clock for the action that rejects
 * an invitation, and is created only by the dependency graph. MetroFactory.create stores one
 * Provider per dependency. invoke then resolves all four, in constructor order, and newInstance
 * builds the object from those values.
 */
package io.element.android.libraries.push.impl.notifications.factories.action

import android.content.Context
import dev.zacsweers.metro.Inject
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory
import io.element.android.libraries.di.annotations.ApplicationContext
import io.element.android.libraries.push.impl.notifications.NotificationActionIds
import io.element.android.services.toolbox.api.strings.StringProvider
import io.element.android.services.toolbox.api.systemclock.SystemClock

/**
 * Builds the action that rejects an invitation. Graph-only in this slice: the notifications it
 * serves lie outside it.
 */
@Inject
class RejectInvitationActionFactory(
    @ApplicationContext private val context: Context,
    private val actionIds: NotificationActionIds,
    private val stringProvider: StringProvider,
    private val clock: SystemClock,
) {
    /** Generated factory: the graph creates RejectInvitationActionFactory through it. */
    class MetroFactory private constructor(
        private val context: Provider<Context>,
        private val actionIds: Provider<NotificationActionIds>,
        private val stringProvider: Provider<StringProvider>,
        private val clock: Provider<SystemClock>,
    ) : Factory<RejectInvitationActionFactory> {
        /**
         * Each invoke resolves the four providers afresh and builds a new instance; nothing here
         * keeps one shared object.
         */
        override fun invoke(): RejectInvitationActionFactory = newInstance(context(), actionIds(), stringProvider(), clock())

        companion object {
            // Keeps the providers unresolved, so no dependency is built until invoke.
            @JvmStatic
            fun create(
                context: Provider<Context>,
                actionIds: Provider<NotificationActionIds>,
                stringProvider: Provider<StringProvider>,
                clock: Provider<SystemClock>,
            ): Factory<RejectInvitationActionFactory> = MetroFactory(context, actionIds, stringProvider, clock)

            // Calls the constructor directly with resolved values, bypassing the providers.
            @JvmStatic
            fun newInstance(
                context: Context,
                actionIds: NotificationActionIds,
                stringProvider: StringProvider,
                clock: SystemClock,
            ): RejectInvitationActionFactory = RejectInvitationActionFactory(context, actionIds, stringProvider, clock)
        }
    }
}
