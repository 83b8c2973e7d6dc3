/*
 * Checks DefaultDeepLinkCreator by parsing its output with android.net.Uri. The scheme and host
 * are the creator's constants, the path holds the session, room and thread ids in that order, and
 * the event id goes in a query parameter. A thread with no room is left out of the path while the
 * event is still added; with no event there is no parameter.
 */
package io.element.android.libraries.deeplink.impl

import android.net.Uri
import io.element.android.libraries.matrix.api.core.EventId
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.matrix.api.core.ThreadId
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DefaultDeepLinkCreatorTest {
    private val creator = DefaultDeepLinkCreator()
    private val sessionId = SessionId("@alice:server.test")

    @Test
    fun `a link carries the session, room, thread and event, and reads back`() {
        // \$ escapes Kotlin's template sign, so the thread and event ids begin with a literal $.
        val uri = Uri.parse(creator.create(sessionId, RoomId("!room:server.test"), ThreadId("\$thread"), EventId("\$event")))
        assertEquals(DefaultDeepLinkCreator.SCHEME, uri.scheme)
        assertEquals(DefaultDeepLinkCreator.HOST, uri.host)
        // pathSegments returns decoded segments, so the ids compare as given whatever encoding the
        // link used.
        assertEquals(listOf("@alice:server.test", "!room:server.test", "\$thread"), uri.pathSegments)
        assertEquals("\$event", uri.getQueryParameter(DefaultDeepLinkCreator.EVENT_ID_PARAMETER))
    }

    @Test
    fun `a thread without its room is left out, the event is kept`() {
        val uri = Uri.parse(creator.create(sessionId, null, ThreadId("\$thread"), EventId("\$event")))
        assertEquals(listOf("@alice:server.test"), uri.pathSegments)
        assertEquals("\$event", uri.getQueryParameter(DefaultDeepLinkCreator.EVENT_ID_PARAMETER))
        // With no room, thread or event, the query parameter must be absent.
        assertNull(Uri.parse(creator.create(sessionId, null, null, null)).getQueryParameter(DefaultDeepLinkCreator.EVENT_ID_PARAMETER))
    }
}
