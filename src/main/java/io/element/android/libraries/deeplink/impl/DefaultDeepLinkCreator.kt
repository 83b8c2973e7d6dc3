/*
 * Builds deep-link strings from Matrix identifiers with Android's Uri.Builder, which
 * percent-encodes each path segment and query value. The graph builds it through MetroFactory
 * without arguments. The scheme, host and parameter name are public constants in the companion
 * object.
 */
package io.element.android.libraries.deeplink.impl

import android.net.Uri
import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.ContributesBinding
import dev.zacsweers.metro.internal.Factory
import io.element.android.libraries.deeplink.api.DeepLinkCreator
import io.element.android.libraries.matrix.api.core.EventId
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.matrix.api.core.ThreadId

/**
 * Links of the form `SCHEME://HOST/<session>[/<room>[/<thread>]][?eventId=<event>]`: a thread
 * only stands under its room, and the event is kept even when the thread is absent.
 */
@ContributesBinding(AppScope::class)
class DefaultDeepLinkCreator : DeepLinkCreator {
    override fun create(sessionId: SessionId, roomId: RoomId?, threadId: ThreadId?, eventId: EventId?): String {
        val builder = Uri.Builder()
            .scheme(SCHEME)
            .authority(HOST)
            .appendPath(sessionId.value)
        if (roomId != null) {
            builder.appendPath(roomId.value)
            if (threadId != null) builder.appendPath(threadId.value)
        }
        if (eventId != null) builder.appendQueryParameter(EVENT_ID_PARAMETER, eventId.value)
        // Returns the string form; callers get no Uri object.
        return builder.build().toString()
    }

    /** Generated factory: the graph creates DefaultDeepLinkCreator through it. */
    object MetroFactory : Factory<DefaultDeepLinkCreator> {
        override fun invoke(): DefaultDeepLinkCreator = newInstance()

        @JvmStatic
        fun create(): Factory<DefaultDeepLinkCreator> = MetroFactory

        @JvmStatic
        fun newInstance(): DefaultDeepLinkCreator = DefaultDeepLinkCreator()
    }

    companion object {
        const val SCHEME = "chatapp"
        const val HOST = "open"
        const val EVENT_ID_PARAMETER = "eventId"
    }
}
