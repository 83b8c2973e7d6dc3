package io.element.android.libraries.push.impl.intent

import android.content.Intent
import android.os.Bundle
import io.element.android.libraries.matrix.api.core.EventId
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.matrix.api.core.ThreadId

/**
 * Builds the intents that notifications open; the app supplies the activity they lead to.
 */
interface IntentProvider {
    /**
     * An intent that opens the session, or one of its rooms, threads or events when given.
     */
    fun getViewRoomIntent(
        sessionId: SessionId,
        roomId: RoomId?,
        threadId: ThreadId?,
        eventId: EventId?,
        extras: Bundle?,
    ): Intent
}
