/*
 * Turns each list that the session store emits into a set of user ids and compares it with the set
 * before. For each id that appeared it calls onSessionCreated on every registered listener, and
 * for each id that vanished it calls onSessionDeleted. Collection starts in init, so it runs as
 * soon as the graph creates the single instance. It runs on the IO dispatcher inside the app
 * scope's context. Listeners may be added or removed from any thread while changes are being
 * delivered.
 */
package io.element.android.libraries.sessionstorage.impl.observer

import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.ContributesBinding
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.SingleIn
import dev.zacsweers.metro.internal.Factory
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.di.annotations.AppCoroutineScope
import io.element.android.libraries.sessionstorage.api.SessionStore
import io.element.android.libraries.sessionstorage.api.observer.SessionListener
import io.element.android.libraries.sessionstorage.api.observer.SessionObserver
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Watches the session store from the app's scope and tells the listeners which user ids came and
 * went. The sessions stored when it starts are known already and announce nothing.
 */
@ContributesBinding(AppScope::class)
@SingleIn(AppScope::class)
class DefaultSessionObserver(
    sessionStore: SessionStore,
    @AppCoroutineScope coroutineScope: CoroutineScope,
    dispatchers: CoroutineDispatchers,
) : SessionObserver {
    /**
     * Copy-on-write: a listener added or removed during delivery does not disturb the loop already
     * running, and adding the same listener twice keeps one entry.
     */
    private val listeners = CopyOnWriteArraySet<SessionListener>()
    /**
     * Null until the first emission and written only by the collecting coroutine, so it needs no
     * lock.
     */
    private var known: Set<String>? = null

    /**
     * The new scope keeps the app scope's Job, so cancelling the app scope stops the collection,
     * but it runs on the IO dispatcher. An exception thrown by a listener ends the collection.
     */
    init {
        // Example: known is {a, b} and the store emits sessions for b and c. Then c is announced
        // as created and a as deleted. An emission with the same ids as known announces nothing.
        sessionStore.sessionsFlow()
            .map { sessions -> sessions.map { it.userId }.toSet() }
            .onEach { userIds ->
                val before = known
                // Updated before any listener runs, so the next emission is compared with this
                // set.
                known = userIds
                // Skipped on the first emission: sessions already stored at start form the
                // baseline and are not new sign-ins. Creations are always announced before
                // deletions.
                if (before != null) {
                    (userIds - before).forEach { userId -> listeners.forEach { it.onSessionCreated(userId) } }
                    (before - userIds).forEach { userId -> listeners.forEach { it.onSessionDeleted(userId) } }
                }
            }
            .launchIn(CoroutineScope(coroutineScope.coroutineContext + dispatchers.io))
    }

    /**
     * A listener hears only the changes emitted after it joins the set; nothing is replayed.
     */
    override fun addListener(listener: SessionListener) {
        listeners.add(listener)
    }

    override fun removeListener(listener: SessionListener) {
        listeners.remove(listener)
    }

    /** Generated factory: the graph creates DefaultSessionObserver through it. */
    class MetroFactory private constructor(
        private val sessionStore: Provider<DatabaseSessionStore>,
        private val coroutineScope: Provider<CoroutineScope>,
        private val dispatchers: Provider<CoroutineDispatchers>,
    ) : Factory<DefaultSessionObserver> {
        /**
         * The graph supplies the concrete DatabaseSessionStore, which is passed on as a
         * SessionStore. Each invoke builds a new observer, and that observer starts a collection
         * of its own.
         */
        override fun invoke(): DefaultSessionObserver = newInstance(sessionStore(), coroutineScope(), dispatchers())

        companion object {
            @JvmStatic
            fun create(
                sessionStore: Provider<DatabaseSessionStore>,
                coroutineScope: Provider<CoroutineScope>,
                dispatchers: Provider<CoroutineDispatchers>,
            ): Factory<DefaultSessionObserver> = MetroFactory(sessionStore, coroutineScope, dispatchers)

            @JvmStatic
            fun newInstance(sessionStore: SessionStore, coroutineScope: CoroutineScope, dispatchers: CoroutineDispatchers): DefaultSessionObserver =
                DefaultSessionObserver(sessionStore, coroutineScope, dispatchers)
        }
    }
}
