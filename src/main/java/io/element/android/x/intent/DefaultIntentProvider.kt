/*
 * Builds the Intent that opens MainActivity on a deep link for a session and, where given, a room,
 * thread and event, with optional extras attached. The link text comes from DeepLinkCreator and
 * the Intent uses the application context. The graph binds it as the IntentProvider, and the
 * nested MetroFactory builds it from providers of those two dependencies.
 */
package io.element.android.x.intent

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.ContributesBinding
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory
import io.element.android.libraries.deeplink.api.DeepLinkCreator
import io.element.android.libraries.di.annotations.ApplicationContext
import io.element.android.libraries.matrix.api.core.EventId
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.matrix.api.core.ThreadId
import io.element.android.libraries.push.impl.intent.IntentProvider
import io.element.android.x.MainActivity

@ContributesBinding(AppScope::class)
class DefaultIntentProvider(
    @ApplicationContext private val context: Context,
    private val deepLinkCreator: DeepLinkCreator,
) : IntentProvider {
    override fun getViewRoomIntent(
        sessionId: SessionId,
        roomId: RoomId?,
        threadId: ThreadId?,
        eventId: EventId?,
        extras: Bundle?
    ): Intent {
        // The explicit component sends the intent straight to MainActivity rather than letting the
        // system pick a handler.
        val intent = Intent(context, MainActivity::class.java)
        intent.action = Intent.ACTION_VIEW
        // Null room, thread or event ids are passed to DeepLinkCreator unchanged, so it alone
        // decides how they shape the URI.
        intent.data = Uri.parse(deepLinkCreator.create(sessionId, roomId, threadId, eventId))
        // A null bundle leaves the intent with only its component, action and data.
        if (extras != null) {
            intent.putExtras(extras)
        }
        return intent
    }

    /** Generated factory: the graph creates DefaultIntentProvider through it. */
    class MetroFactory private constructor(
        private val context: Provider<Context>,
        private val deepLinkCreator: Provider<out DeepLinkCreator>,
    ) : Factory<DefaultIntentProvider> {
        /**
         * Each call reads both providers again and returns a new DefaultIntentProvider.
         */
        override fun invoke(): DefaultIntentProvider = newInstance(context(), deepLinkCreator())

        companion object {
            @JvmStatic
            fun create(context: Provider<Context>, deepLinkCreator: Provider<out DeepLinkCreator>): Factory<DefaultIntentProvider> =
                MetroFactory(context, deepLinkCreator)

            @JvmStatic
            fun newInstance(context: Context, deepLinkCreator: DeepLinkCreator): DefaultIntentProvider =
                DefaultIntentProvider(context, deepLinkCreator)
        }
    }
}
