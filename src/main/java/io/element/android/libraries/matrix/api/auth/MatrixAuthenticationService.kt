package io.element.android.libraries.matrix.api.auth

import io.element.android.libraries.matrix.api.MatrixClient
import io.element.android.libraries.matrix.api.core.SessionId

/**
 * Signs in to a homeserver and stores the session that the sign-in opens.
 */
interface MatrixAuthenticationService {
    /**
     * Chooses the homeserver that [login] signs in to, by server name or URL.
     */
    suspend fun setHomeserver(homeserver: String): Result<Unit>

    /**
     * Signs in with a user name and password; the stored session is known by the returned id.
     */
    suspend fun login(username: String, password: String): Result<SessionId>

    /**
     * The client of a stored session, restored without signing in again.
     */
    suspend fun restoreSession(sessionId: SessionId): Result<MatrixClient>
}
