/*
 * Reads the push provider name saved for one Matrix session from that user's push store, creating
 * the store if needed. Metro binds it as the app-scoped GetCurrentPushProvider and builds it
 * through the nested factory.
 */
package io.element.android.libraries.push.impl

import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.ContributesBinding
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory

import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.push.api.GetCurrentPushProvider
import io.element.android.libraries.pushstore.api.UserPushStoreFactory

@ContributesBinding(scope = AppScope::class)
class DefaultGetCurrentPushProvider(
    private val pushStoreFactory: UserPushStoreFactory,
) : GetCurrentPushProvider {
    /**
     * The store's value passes through unchanged, so a null name reaches the caller as null.
     */
    override suspend fun getCurrentPushProvider(sessionId: SessionId): String? =
        pushStoreFactory.getOrCreate(sessionId).getPushProviderName()

    /** Generated factory: the graph creates DefaultGetCurrentPushProvider through it. */
    class MetroFactory private constructor(
        private val pushStoreFactory: Provider<UserPushStoreFactory>,
    ) : Factory<DefaultGetCurrentPushProvider> {
        // Each call resolves the Provider again and builds a fresh instance, with no caching at
        // this level.
        override fun invoke(): DefaultGetCurrentPushProvider = newInstance(pushStoreFactory())

        companion object {
            @JvmStatic
            fun create(pushStoreFactory: Provider<UserPushStoreFactory>): Factory<DefaultGetCurrentPushProvider> =
                MetroFactory(pushStoreFactory)

            // Takes an already resolved store factory, skipping the Provider step.
            @JvmStatic
            fun newInstance(pushStoreFactory: UserPushStoreFactory): DefaultGetCurrentPushProvider =
                DefaultGetCurrentPushProvider(pushStoreFactory)
        }
    }
}
