package io.element.android.libraries.sessionstorage.api.observer

/**
 * Tells its listeners when a session is stored or removed.
 */
interface SessionObserver {
    fun addListener(listener: SessionListener)

    fun removeListener(listener: SessionListener)
}

interface SessionListener {
    suspend fun onSessionCreated(userId: String)

    suspend fun onSessionDeleted(userId: String)
}
