package io.element.android.libraries.sessionstorage.api

import kotlinx.coroutines.flow.Flow

/**
 * The stored sessions, one per signed-in user id.
 */
interface SessionStore {
    /**
     * The stored sessions, the latest sign-in last; a new list follows every change.
     */
    fun sessionsFlow(): Flow<List<SessionData>>

    /**
     * Stores [sessionData], replacing a stored session of the same user id.
     */
    suspend fun addSession(sessionData: SessionData)

    suspend fun getSession(sessionId: String): SessionData?

    /**
     * The session signed in last, or null when none is stored.
     */
    suspend fun getLatestSession(): SessionData?

    suspend fun removeSession(sessionId: String)
}
