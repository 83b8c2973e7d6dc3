/*
 * Signs in and restores sessions through the SDK in two steps that must come in order.
 * setHomeserver builds a client for the chosen server over fresh data and cache directories and
 * keeps it as pending; login then signs that client in, writes its tokens and directory paths to
 * the SessionStore, and clears pending. restoreSession reads a stored entry back, builds a client
 * over the same directories and hands it the saved tokens, so no new sign-in is needed. Every call
 * runs on the IO dispatcher and reports failures inside its Result rather than throwing.
 */
package io.element.android.libraries.matrix.impl.auth

import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.ContributesBinding
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.SingleIn
import dev.zacsweers.metro.internal.Factory
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.di.SessionsCacheDirectory
import io.element.android.libraries.di.SessionsFilesDirectory
import io.element.android.libraries.matrix.api.MatrixClient
import io.element.android.libraries.matrix.api.auth.MatrixAuthenticationService
import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.impl.RustClientBuilderProvider
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.sessionstorage.api.SessionData
import io.element.android.libraries.sessionstorage.api.SessionStore
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import kotlinx.coroutines.withContext
import org.gallarel.rustcomponents.sdk.Client
import org.gallarel.rustcomponents.sdk.Session
import java.io.File
import java.util.UUID

/**
 * Signs in through the SDK and keeps each session in the [SessionStore], with its own data and
 * cache directories, so that [restoreSession] can take it up again.
 */
@ContributesBinding(AppScope::class)
@SingleIn(AppScope::class)
class RustMatrixAuthenticationService(
    @SessionsFilesDirectory private val sessionsDirectory: File,
    @SessionsCacheDirectory private val cacheDirectory: File,
    private val sessionStore: SessionStore,
    private val clientBuilderProvider: RustClientBuilderProvider,
    private val dispatchers: CoroutineDispatchers,
) : MatrixAuthenticationService {
    /** The client of the homeserver chosen last, with the directories that a sign-in will keep. */
    @Volatile
    private var pending: Pair<Client, SessionPaths>? = null

    override suspend fun setHomeserver(homeserver: String): Result<Unit> = withContext(dispatchers.io) {
        runCatching {
            val url = if ("://" in homeserver) homeserver else "https://$homeserver"
            // One random UUID names both directories, so each call, even for the same server, gets
            // directories of its own: the data one under the sessions files directory and the
            // cache one under the sessions cache directory.
            val directoryName = UUID.randomUUID().toString()
            val paths = SessionPaths(sessionsDirectory.resolve(directoryName), cacheDirectory.resolve(directoryName))
            // A later call replaces the pending pair, so login always uses the server that was
            // chosen last.
            pending = buildClient(url, paths) to paths
        }
    }

    override suspend fun login(username: String, password: String): Result<SessionId> = withContext(dispatchers.io) {
        runCatching {
            // Fails the Result with an IllegalStateException when setHomeserver has not succeeded
            // yet or an earlier login already used up the pending client.
            val (client, paths) = pending ?: error("No homeserver is set")
            client.login(username, password, null, null)
            // Read only after login returns, since the session carries the tokens and device id
            // that the sign-in produced.
            val session = client.session()
            // The stored paths are the ones the client was built with, so restoreSession reopens
            // the same on-disk state; loginTimestamp is wall-clock milliseconds.
            sessionStore.addSession(
                SessionData(
                    userId = session.userId,
                    deviceId = session.deviceId,
                    homeserverUrl = session.homeserverUrl,
                    accessToken = session.accessToken,
                    refreshToken = session.refreshToken,
                    sessionPath = paths.data.absolutePath,
                    cachePath = paths.cache.absolutePath,
                    loginTimestamp = System.currentTimeMillis(),
                )
            )
            // Cleared only once the session is stored; if login or storing throws, pending stays
            // set and login can be retried with the same client.
            pending = null
            UserId(session.userId)
        }
    }

    override suspend fun restoreSession(sessionId: SessionId): Result<MatrixClient> = withContext(dispatchers.io) {
        runCatching {
            // A missing entry fails the Result with the session id in its message rather than
            // giving null.
            val sessionData = sessionStore.getSession(sessionId.value) ?: error("No session is stored for ${sessionId.value}")
            val client = buildClient(sessionData.homeserverUrl, SessionPaths(File(sessionData.sessionPath), File(sessionData.cachePath)))
            // The Session is built by position from the stored fields: access token, refresh
            // token, user id, device id, then homeserver URL.
            with(sessionData) { client.restoreSession(Session(accessToken, refreshToken, userId, deviceId, homeserverUrl)) }
            RustMatrixClient(client)
        }
    }

    /**
     * Makes both directories before building the client bound to them; mkdirs just returns false
     * when a directory already exists, so restoring into existing directories works the same as a
     * new sign-in.
     */
    private suspend fun buildClient(homeserverUrl: String, paths: SessionPaths): Client {
        paths.data.mkdirs()
        paths.cache.mkdirs()
        return clientBuilderProvider.provide()
            .homeserverUrl(homeserverUrl)
            .sessionPaths(paths.data.absolutePath, paths.cache.absolutePath)
            .build()
    }

    /**
     * The two directories of one session: the SDK's data and the SDK's cache.
     */
    private data class SessionPaths(val data: File, val cache: File)

    /** Generated factory: the graph creates RustMatrixAuthenticationService through it. */
    class MetroFactory private constructor(
        private val sessionsDirectory: Provider<File>,
        private val cacheDirectory: Provider<File>,
        private val sessionStore: Provider<DatabaseSessionStore>,
        private val clientBuilderProvider: Provider<RustClientBuilderProvider>,
        private val dispatchers: Provider<CoroutineDispatchers>,
    ) : Factory<RustMatrixAuthenticationService> {
        /**
         * The sessionStore Provider is typed as DatabaseSessionStore, and its value is handed to
         * newInstance as the SessionStore that the constructor takes.
         */
        override fun invoke(): RustMatrixAuthenticationService =
            newInstance(sessionsDirectory(), cacheDirectory(), sessionStore(), clientBuilderProvider(), dispatchers())

        companion object {
            @JvmStatic
            fun create(
                sessionsDirectory: Provider<File>,
                cacheDirectory: Provider<File>,
                sessionStore: Provider<DatabaseSessionStore>,
                clientBuilderProvider: Provider<RustClientBuilderProvider>,
                dispatchers: Provider<CoroutineDispatchers>,
            ): Factory<RustMatrixAuthenticationService> =
                MetroFactory(sessionsDirectory, cacheDirectory, sessionStore, clientBuilderProvider, dispatchers)

            @JvmStatic
            fun newInstance(
                sessionsDirectory: File,
                cacheDirectory: File,
                sessionStore: SessionStore,
                clientBuilderProvider: RustClientBuilderProvider,
                dispatchers: CoroutineDispatchers,
            ): RustMatrixAuthenticationService =
                RustMatrixAuthenticationService(sessionsDirectory, cacheDirectory, sessionStore, clientBuilderProvider, dispatchers)
        }
    }
}
