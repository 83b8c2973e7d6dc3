/*
 * Wires the central notification builder to everything it draws on: the application context,
 * DefaultNotificationChannels, the string provider, the build metadata, PendingIntentFactory, four
 * action factories and the bitmap loader. DefaultRoomGroupMessageCreator and
 * DefaultSummaryGroupMessageCreator both take this builder. PendingIntentFactory and
 * AcceptInvitationActionFactory in turn both take NotificationActionIds. The graph gives create
 * ten providers, and invoke resolves them in constructor order and constructs the builder through
 * newInstance.
 */
package io.element.android.libraries.push.impl.notifications.factories

import android.content.Context
import dev.zacsweers.metro.Inject
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory
import io.element.android.libraries.core.meta.BuildMeta
import io.element.android.libraries.di.annotations.ApplicationContext
import io.element.android.libraries.push.impl.notifications.DefaultNotificationBitmapLoader
import io.element.android.libraries.push.impl.notifications.channels.DefaultNotificationChannels
import io.element.android.libraries.push.impl.notifications.factories.action.AcceptInvitationActionFactory
import io.element.android.libraries.push.impl.notifications.factories.action.MarkAsReadActionFactory
import io.element.android.libraries.push.impl.notifications.factories.action.QuickReplyActionFactory
import io.element.android.libraries.push.impl.notifications.factories.action.RejectInvitationActionFactory
import io.element.android.services.toolbox.api.strings.StringProvider

/**
 * Builds the app's notifications with their channels, intents and actions. Graph-only in this
 * slice: the notifications it serves lie outside it.
 */
@Inject
class DefaultNotificationCreator(
    @ApplicationContext private val context: Context,
    private val notificationChannels: DefaultNotificationChannels,
    private val stringProvider: StringProvider,
    private val buildMeta: BuildMeta,
    private val pendingIntentFactory: PendingIntentFactory,
    private val markAsReadActionFactory: MarkAsReadActionFactory,
    private val quickReplyActionFactory: QuickReplyActionFactory,
    private val bitmapLoader: DefaultNotificationBitmapLoader,
    private val acceptInvitationActionFactory: AcceptInvitationActionFactory,
    private val rejectInvitationActionFactory: RejectInvitationActionFactory,
) {
    /** Generated factory: the graph creates DefaultNotificationCreator through it. */
    class MetroFactory private constructor(
        private val context: Provider<Context>,
        private val notificationChannels: Provider<DefaultNotificationChannels>,
        private val stringProvider: Provider<StringProvider>,
        private val buildMeta: Provider<BuildMeta>,
        private val pendingIntentFactory: Provider<PendingIntentFactory>,
        private val markAsReadActionFactory: Provider<MarkAsReadActionFactory>,
        private val quickReplyActionFactory: Provider<QuickReplyActionFactory>,
        private val bitmapLoader: Provider<DefaultNotificationBitmapLoader>,
        private val acceptInvitationActionFactory: Provider<AcceptInvitationActionFactory>,
        private val rejectInvitationActionFactory: Provider<RejectInvitationActionFactory>,
    ) : Factory<DefaultNotificationCreator> {
        /**
         * Resolves all ten providers at once, in constructor order, so every dependency, and
         * whatever it pulls in, is built at this point. The channels provider can return the
         * graph's shared app-scoped holder. PendingIntentFactory and AcceptInvitationActionFactory
         * carry no scope mark, so each resolution builds new ones unless the graph caches them.
         * The ten parameter types all differ, so a swapped argument is a compile error.
         */
        override fun invoke(): DefaultNotificationCreator = newInstance(context(), notificationChannels(), stringProvider(), buildMeta(), pendingIntentFactory(), markAsReadActionFactory(), quickReplyActionFactory(), bitmapLoader(), acceptInvitationActionFactory(), rejectInvitationActionFactory())

        /**
         * Holds the entry point that works through providers and the one that works from values
         * directly.
         */
        companion object {
            // The constructor is private, so this is the only way to get the factory. It only
            // stores the ten providers, so nothing is built until invoke runs.
            @JvmStatic
            fun create(
                context: Provider<Context>,
                notificationChannels: Provider<DefaultNotificationChannels>,
                stringProvider: Provider<StringProvider>,
                buildMeta: Provider<BuildMeta>,
                pendingIntentFactory: Provider<PendingIntentFactory>,
                markAsReadActionFactory: Provider<MarkAsReadActionFactory>,
                quickReplyActionFactory: Provider<QuickReplyActionFactory>,
                bitmapLoader: Provider<DefaultNotificationBitmapLoader>,
                acceptInvitationActionFactory: Provider<AcceptInvitationActionFactory>,
                rejectInvitationActionFactory: Provider<RejectInvitationActionFactory>,
            ): Factory<DefaultNotificationCreator> = MetroFactory(context, notificationChannels, stringProvider, buildMeta, pendingIntentFactory, markAsReadActionFactory, quickReplyActionFactory, bitmapLoader, acceptInvitationActionFactory, rejectInvitationActionFactory)

            // A plain constructor call, so its caller must supply all ten helpers. That includes
            // the channel holder, which the graph would otherwise share.
            @JvmStatic
            fun newInstance(
                context: Context,
                notificationChannels: DefaultNotificationChannels,
                stringProvider: StringProvider,
                buildMeta: BuildMeta,
                pendingIntentFactory: PendingIntentFactory,
                markAsReadActionFactory: MarkAsReadActionFactory,
                quickReplyActionFactory: QuickReplyActionFactory,
                bitmapLoader: DefaultNotificationBitmapLoader,
                acceptInvitationActionFactory: AcceptInvitationActionFactory,
                rejectInvitationActionFactory: RejectInvitationActionFactory,
            ): DefaultNotificationCreator = DefaultNotificationCreator(context, notificationChannels, stringProvider, buildMeta, pendingIntentFactory, markAsReadActionFactory, quickReplyActionFactory, bitmapLoader, acceptInvitationActionFactory, rejectInvitationActionFactory)
        }
    }
}
