package io.element.android.libraries.sessionstorage.api

/**
 * A signed-in session as the session store keeps it: what the SDK needs to restore its client
 * without signing in again, and where the client keeps its files.
 */
data class SessionData(
    val userId: String,
    val deviceId: String,
    val homeserverUrl: String,
    val accessToken: String,
    val refreshToken: String?,
    val sessionPath: String,
    val cachePath: String,
    val loginTimestamp: Long,
)
