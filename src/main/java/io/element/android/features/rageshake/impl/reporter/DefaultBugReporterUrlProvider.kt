/*
 * Holds the app name provider, the enterprise service and the session store, and lets the graph
 * build the holder through MetroFactory. The app name provider comes from
 * DefaultBugReportAppNameProvider's own factory, so the graph resolves that first;
 * DefaultBugReporter in turn takes this holder as one of its inputs.
 */
package io.element.android.features.rageshake.impl.reporter

import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory
import io.element.android.features.enterprise.api.EnterpriseService
import io.element.android.libraries.sessionstorage.api.SessionStore

/**
 * Graph-only in this slice: the rage shake and bug report screens lie outside it.
 */
class DefaultBugReporterUrlProvider(
    private val bugReportAppNameProvider: DefaultBugReportAppNameProvider,
    private val enterpriseService: EnterpriseService,
    private val sessionStore: SessionStore,
) {
    /** Generated factory: the graph creates DefaultBugReporterUrlProvider through it. */
    class MetroFactory private constructor(
        private val bugReportAppNameProvider: Provider<DefaultBugReportAppNameProvider>,
        private val enterpriseService: Provider<EnterpriseService>,
        private val sessionStore: Provider<SessionStore>,
    ) : Factory<DefaultBugReporterUrlProvider> {
        /**
         * Resolves the three providers in constructor order on each call and returns a new object
         * each time; nothing marks this class single per scope.
         */
        override fun invoke(): DefaultBugReporterUrlProvider = newInstance(bugReportAppNameProvider(), enterpriseService(), sessionStore())

        companion object {
            @JvmStatic
            fun create(bugReportAppNameProvider: Provider<DefaultBugReportAppNameProvider>, enterpriseService: Provider<EnterpriseService>, sessionStore: Provider<SessionStore>): Factory<DefaultBugReporterUrlProvider> = MetroFactory(bugReportAppNameProvider, enterpriseService, sessionStore)

            @JvmStatic
            fun newInstance(bugReportAppNameProvider: DefaultBugReportAppNameProvider, enterpriseService: EnterpriseService, sessionStore: SessionStore): DefaultBugReporterUrlProvider = DefaultBugReporterUrlProvider(bugReportAppNameProvider, enterpriseService, sessionStore)
        }
    }
}
