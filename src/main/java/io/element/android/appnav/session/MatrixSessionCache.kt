/*
 * Keeps one restored client per session for the app graph. getOrNull reads the map without
 * waiting, while getOrRestore checks and restores under a mutex, so callers asking for a session
 * at the same moment restore it only once. A failed restore stores nothing, so the next ask tries
 * again.
 */
package io.element.android.appnav.session

import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.Inject
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.SingleIn
import dev.zacsweers.metro.internal.Factory
import io.element.android.libraries.matrix.api.MatrixClient
import io.element.android.libraries.matrix.api.auth.MatrixAuthenticationService
import io.element.android.libraries.matrix.api.core.SessionId
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.concurrent.ConcurrentHashMap

/**
 * The clients of the signed-in sessions, one a session: the first ask restores a stored session's
 * client, later asks get the same client.
 */
@Inject
@SingleIn(AppScope::class)
class MatrixSessionCache(
    private val authenticationService: MatrixAuthenticationService,
) {
    /**
     * A concurrent map, so getOrNull can read it while a restore writes to it under the lock.
     */
    private val clients = ConcurrentHashMap<SessionId, MatrixClient>()
    /**
     * One lock for all sessions: restores of different sessions also wait on each other.
     */
    private val restoreMutex = Mutex()

    fun getOrNull(sessionId: SessionId): MatrixClient? = clients[sessionId]

    suspend fun getOrRestore(sessionId: SessionId): Result<MatrixClient> = restoreMutex.withLock {
        // The map is checked again under the lock, so a caller that waited while another restored
        // the same session gets that client.
        clients[sessionId]?.let { return Result.success(it) }
        authenticationService.restoreSession(sessionId).onSuccess { clients[sessionId] = it }
    }

    /** Generated factory: the graph creates MatrixSessionCache through it. */
    class MetroFactory private constructor(
        private val authenticationService: Provider<MatrixAuthenticationService>,
    ) : Factory<MatrixSessionCache> {
        /**
         * Each invoke builds a new cache from the provider's current service; a single shared
         * instance comes only from the graph's scoping.
         */
        override fun invoke(): MatrixSessionCache = newInstance(authenticationService())

        companion object {
            @JvmStatic
            fun create(authenticationService: Provider<MatrixAuthenticationService>): Factory<MatrixSessionCache> =
                MetroFactory(authenticationService)

            @JvmStatic
            fun newInstance(authenticationService: MatrixAuthenticationService): MatrixSessionCache = MatrixSessionCache(authenticationService)
        }
    }
}
