/*
 * Holds the application context and the session observer as one app-scoped instance, built only
 * through its nested factory, which resolves both providers on each call.
 */
package io.element.android.features.invite.impl

import android.content.Context
import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.SingleIn
import dev.zacsweers.metro.internal.Factory
import io.element.android.libraries.di.annotations.ApplicationContext
import io.element.android.libraries.sessionstorage.api.observer.SessionObserver

/**
 * Graph-only in this slice: the invite lists that read the seen invites lie outside it.
 */
@SingleIn(AppScope::class)
class DefaultSeenInvitesStoreFactory(
    @ApplicationContext private val context: Context,
    private val sessionObserver: SessionObserver,
) {
    /** Generated factory: the graph creates DefaultSeenInvitesStoreFactory through it. */
    class MetroFactory private constructor(
        private val context: Provider<Context>,
        private val sessionObserver: Provider<SessionObserver>,
    ) : Factory<DefaultSeenInvitesStoreFactory> {
        /**
         * Resolves both providers and builds a new object on every call; nothing here caches it.
         */
        override fun invoke(): DefaultSeenInvitesStoreFactory = newInstance(context(), sessionObserver())

        companion object {
            // Stores the providers unresolved, so the dependencies are fetched only when invoke
            // runs.
            @JvmStatic
            fun create(context: Provider<Context>, sessionObserver: Provider<SessionObserver>): Factory<DefaultSeenInvitesStoreFactory> = MetroFactory(context, sessionObserver)

            // Builds from values that are already resolved; a new constructor parameter must be
            // added here, in create and in invoke alike.
            @JvmStatic
            fun newInstance(context: Context, sessionObserver: SessionObserver): DefaultSeenInvitesStoreFactory = DefaultSeenInvitesStoreFactory(context, sessionObserver)
        }
    }
}
