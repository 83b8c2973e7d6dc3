/*
 * Wires the checker to the session store and the session cache, its only two dependencies. create
 * stores one provider of each, and invoke resolves both and constructs a new checker through
 * newInstance on every call.
 */
package io.element.android.libraries.push.impl.notifications

import dev.zacsweers.metro.Inject
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory
import io.element.android.appnav.session.MatrixSessionCache
import io.element.android.libraries.sessionstorage.api.SessionStore

/**
 * Tells whether another signed-in account is also in a notification's room. Graph-only in this
 * slice: the notifications it serves lie outside it.
 */
@Inject
class DefaultRoomSharedWithOtherAccountChecker(
    private val sessionStore: SessionStore,
    private val matrixSessionCache: MatrixSessionCache,
) {
    /** Generated factory: the graph creates DefaultRoomSharedWithOtherAccountChecker through it. */
    class MetroFactory private constructor(
        private val sessionStore: Provider<SessionStore>,
        private val matrixSessionCache: Provider<MatrixSessionCache>,
    ) : Factory<DefaultRoomSharedWithOtherAccountChecker> {
        /**
         * Both providers are read only here, in constructor order: the session store first, then
         * the session cache.
         */
        override fun invoke(): DefaultRoomSharedWithOtherAccountChecker = newInstance(sessionStore(), matrixSessionCache())

        companion object {
            // The constructor is private, so this is the only route to the factory.
            @JvmStatic
            fun create(
                sessionStore: Provider<SessionStore>,
                matrixSessionCache: Provider<MatrixSessionCache>,
            ): Factory<DefaultRoomSharedWithOtherAccountChecker> = MetroFactory(sessionStore, matrixSessionCache)

            // Builds the checker directly from a session store and a session cache already in
            // hand.
            @JvmStatic
            fun newInstance(
                sessionStore: SessionStore,
                matrixSessionCache: MatrixSessionCache,
            ): DefaultRoomSharedWithOtherAccountChecker = DefaultRoomSharedWithOtherAccountChecker(sessionStore, matrixSessionCache)
        }
    }
}
