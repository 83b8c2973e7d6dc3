/*
 * Gathers the fifteen services a bug report needs into one object marked single per app scope, and
 * lets the graph build it through MetroFactory. Several of these are built by factories in this
 * same document (the screenshot holder, crash data store, URL provider and log folder provider),
 * so the graph must be able to supply those first; the session store reaches the reporter directly
 * and also through the URL and log folder providers. create stores providers, invoke resolves them
 * and newInstance calls the constructor.
 */
package io.element.android.features.rageshake.impl.reporter

import android.content.Context
import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.SingleIn
import dev.zacsweers.metro.internal.Factory
import io.element.android.appnav.session.MatrixSessionCache
import io.element.android.features.rageshake.api.logs.ApplicationInfoLogger
import io.element.android.features.rageshake.impl.crash.PreferencesCrashDataStore
import io.element.android.features.rageshake.impl.screenshot.DefaultScreenshotHolder
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.core.meta.BuildMeta
import io.element.android.libraries.di.annotations.AppCoroutineScope
import io.element.android.libraries.di.annotations.ApplicationContext
import io.element.android.libraries.matrix.api.SdkMetadata
import io.element.android.libraries.matrix.impl.tracing.RustTracingService
import io.element.android.libraries.network.useragent.UserAgentProvider
import io.element.android.libraries.sessionstorage.api.SessionStore
import kotlinx.coroutines.CoroutineScope
import okhttp3.OkHttpClient

/**
 * Graph-only in this slice: the rage shake and bug report screens lie outside it.
 */
@SingleIn(AppScope::class)
class DefaultBugReporter(
    @ApplicationContext private val context: Context,
    @AppCoroutineScope private val appCoroutineScope: CoroutineScope,
    private val screenshotHolder: DefaultScreenshotHolder,
    private val crashDataStore: PreferencesCrashDataStore,
    private val coroutineDispatchers: CoroutineDispatchers,
    private val okHttpClient: OkHttpClient,
    private val userAgentProvider: UserAgentProvider,
    private val sessionStore: SessionStore,
    private val buildMeta: BuildMeta,
    private val bugReporterUrlProvider: DefaultBugReporterUrlProvider,
    private val sdkMetadata: SdkMetadata,
    private val matrixSessionCache: MatrixSessionCache,
    private val logFolderProvider: DefaultLogFolderProvider,
    private val tracingService: RustTracingService,
    private val applicationInfoLogger: ApplicationInfoLogger,
) {
    /** Generated factory: the graph creates DefaultBugReporter through it. */
    class MetroFactory private constructor(
        private val context: Provider<Context>,
        private val appCoroutineScope: Provider<CoroutineScope>,
        private val screenshotHolder: Provider<DefaultScreenshotHolder>,
        private val crashDataStore: Provider<PreferencesCrashDataStore>,
        private val coroutineDispatchers: Provider<CoroutineDispatchers>,
        private val okHttpClient: Provider<OkHttpClient>,
        private val userAgentProvider: Provider<UserAgentProvider>,
        private val sessionStore: Provider<SessionStore>,
        private val buildMeta: Provider<BuildMeta>,
        private val bugReporterUrlProvider: Provider<DefaultBugReporterUrlProvider>,
        private val sdkMetadata: Provider<SdkMetadata>,
        private val matrixSessionCache: Provider<MatrixSessionCache>,
        private val logFolderProvider: Provider<DefaultLogFolderProvider>,
        private val tracingService: Provider<RustTracingService>,
        private val applicationInfoLogger: Provider<ApplicationInfoLogger>,
    ) : Factory<DefaultBugReporter> {
        /**
         * Asks each of the fifteen providers once per call, in constructor order, and builds a new
         * reporter every time; the factory keeps nothing, so holding one reporter per app scope is
         * left to whatever calls invoke. Because providers are asked here, a provider that throws
         * makes invoke throw, and no reporter is built.
         */
        override fun invoke(): DefaultBugReporter = newInstance(context(), appCoroutineScope(), screenshotHolder(), crashDataStore(), coroutineDispatchers(), okHttpClient(), userAgentProvider(), sessionStore(), buildMeta(), bugReporterUrlProvider(), sdkMetadata(), matrixSessionCache(), logFolderProvider(), tracingService(), applicationInfoLogger())

        /**
         * JvmStatic lets Java code call these as static methods on MetroFactory as well as through
         * the companion.
         */
        companion object {
            // Only stores the providers, so none is asked until invoke. The arguments are
            // positional, but all fifteen types differ, so passing them in the wrong order fails
            // to compile instead of wiring the wrong service.
            @JvmStatic
            fun create(context: Provider<Context>, appCoroutineScope: Provider<CoroutineScope>, screenshotHolder: Provider<DefaultScreenshotHolder>, crashDataStore: Provider<PreferencesCrashDataStore>, coroutineDispatchers: Provider<CoroutineDispatchers>, okHttpClient: Provider<OkHttpClient>, userAgentProvider: Provider<UserAgentProvider>, sessionStore: Provider<SessionStore>, buildMeta: Provider<BuildMeta>, bugReporterUrlProvider: Provider<DefaultBugReporterUrlProvider>, sdkMetadata: Provider<SdkMetadata>, matrixSessionCache: Provider<MatrixSessionCache>, logFolderProvider: Provider<DefaultLogFolderProvider>, tracingService: Provider<RustTracingService>, applicationInfoLogger: Provider<ApplicationInfoLogger>): Factory<DefaultBugReporter> = MetroFactory(context, appCoroutineScope, screenshotHolder, crashDataStore, coroutineDispatchers, okHttpClient, userAgentProvider, sessionStore, buildMeta, bugReporterUrlProvider, sdkMetadata, matrixSessionCache, logFolderProvider, tracingService, applicationInfoLogger)

            // Passes its arguments to the constructor unchanged. The ApplicationContext and
            // AppCoroutineScope qualifiers sit only on the constructor, so a direct caller of
            // newInstance chooses which Context and CoroutineScope the reporter gets; the same
            // positional rule as create applies.
            @JvmStatic
            fun newInstance(context: Context, appCoroutineScope: CoroutineScope, screenshotHolder: DefaultScreenshotHolder, crashDataStore: PreferencesCrashDataStore, coroutineDispatchers: CoroutineDispatchers, okHttpClient: OkHttpClient, userAgentProvider: UserAgentProvider, sessionStore: SessionStore, buildMeta: BuildMeta, bugReporterUrlProvider: DefaultBugReporterUrlProvider, sdkMetadata: SdkMetadata, matrixSessionCache: MatrixSessionCache, logFolderProvider: DefaultLogFolderProvider, tracingService: RustTracingService, applicationInfoLogger: ApplicationInfoLogger): DefaultBugReporter = DefaultBugReporter(context, appCoroutineScope, screenshotHolder, crashDataStore, coroutineDispatchers, okHttpClient, userAgentProvider, sessionStore, buildMeta, bugReporterUrlProvider, sdkMetadata, matrixSessionCache, logFolderProvider, tracingService, applicationInfoLogger)
        }
    }
}
