package io.element.android.libraries.push.api

import io.element.android.libraries.matrix.api.core.SessionId

/**
 * Tells which push provider a session receives its pushes through.
 */
interface GetCurrentPushProvider {
    /**
     * The name of the session's push provider, or null when none is stored for it.
     */
    suspend fun getCurrentPushProvider(sessionId: SessionId): String?
}
