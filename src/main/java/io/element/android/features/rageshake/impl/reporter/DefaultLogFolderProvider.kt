/*
 * Holds the enterprise service and the session store, and lets the graph build the holder through
 * MetroFactory, where create keeps providers, invoke resolves them and newInstance calls the
 * constructor. DefaultBugReporter takes this holder among its inputs.
 */
package io.element.android.features.rageshake.impl.reporter

import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory
import io.element.android.features.enterprise.api.EnterpriseService
import io.element.android.libraries.sessionstorage.api.SessionStore

/**
 * Graph-only in this slice: the rage shake and bug report screens lie outside it.
 */
class DefaultLogFolderProvider(
    private val enterpriseService: EnterpriseService,
    private val sessionStore: SessionStore,
) {
    /** Generated factory: the graph creates DefaultLogFolderProvider through it. */
    class MetroFactory private constructor(
        private val enterpriseService: Provider<EnterpriseService>,
        private val sessionStore: Provider<SessionStore>,
    ) : Factory<DefaultLogFolderProvider> {
        /**
         * Asks both providers on every call, enterprise service first, and returns a new holder
         * each time.
         */
        override fun invoke(): DefaultLogFolderProvider = newInstance(enterpriseService(), sessionStore())

        companion object {
            @JvmStatic
            fun create(enterpriseService: Provider<EnterpriseService>, sessionStore: Provider<SessionStore>): Factory<DefaultLogFolderProvider> = MetroFactory(enterpriseService, sessionStore)

            @JvmStatic
            fun newInstance(enterpriseService: EnterpriseService, sessionStore: SessionStore): DefaultLogFolderProvider = DefaultLogFolderProvider(enterpriseService, sessionStore)
        }
    }
}
