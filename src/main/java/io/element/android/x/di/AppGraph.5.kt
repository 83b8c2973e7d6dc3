package io.element.android.x.di

import android.content.Context
import android.content.SharedPreferences
import androidx.core.app.NotificationManagerCompat
import androidx.work.WorkManager
import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.DependencyGraph
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.DoubleCheck
import dev.zacsweers.metro.internal.InstanceFactory
import dev.zacsweers.metro.internal.MetroImplMarker
import io.element.android.features.announcement.impl.AnnouncementPresenter
import io.element.android.features.announcement.impl.DefaultAnnouncementService
import io.element.android.features.announcement.impl.store.DefaultAnnouncementStore
import io.element.android.features.cachecleaner.impl.CacheCleanerBindings
import io.element.android.features.call.impl.di.CallBindings
import io.element.android.features.callnative.impl.analytics.CallAnalyticsBindings
import io.element.android.features.enterprise.impl.DefaultIsEnterpriseBuild
import io.element.android.features.location.impl.di.LocationBindings
import io.element.android.features.lockscreen.impl.unlock.di.PinUnlockBindings
import io.element.android.features.login.impl.di.QrCodeLoginGraph
import io.element.android.features.networkmonitor.impl.DefaultNetworkMonitor
import io.element.android.features.rageshake.impl.di.RageshakeBindings
import io.element.android.libraries.androidutils.json.DefaultJsonProvider
import io.element.android.libraries.architecture.NodeFactoriesBindings
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.core.meta.BuildMeta
import io.element.android.libraries.core.meta.BuildType
import io.element.android.libraries.featureflag.impl.DefaultFeatureFlagService
import io.element.android.libraries.matrix.impl.RustClientBuilderProvider
import io.element.android.libraries.matrix.impl.RustSdkMetadata
import io.element.android.libraries.network.useragent.DefaultUserAgentProvider
import io.element.android.libraries.preferences.impl.store.DefaultPreferencesDataStoreFactory
import io.element.android.libraries.push.impl.di.PushBindingContainer
import io.element.android.libraries.push.impl.notifications.NotificationBroadcastReceiverBindings
import io.element.android.libraries.push.impl.notifications.TestNotificationReceiverBinding
import io.element.android.libraries.pushproviders.firebase.VectorFirebaseMessagingServiceBindings
import io.element.android.libraries.pushproviders.unifiedpush.VectorUnifiedPushMessagingReceiverBindings
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import io.element.android.libraries.sessionstorage.impl.SessionDatabase
import io.element.android.libraries.sessionstorage.impl.di.SessionStorageBindingContainer
import io.element.android.libraries.sessionstorage.impl.observer.DefaultSessionObserver
import io.element.android.libraries.workmanager.impl.DefaultWorkManagerScheduler
import io.element.android.libraries.workmanager.impl.di.WorkManagerBindingContainer
import io.element.android.services.analytics.impl.AnalyticsProvidersBindings
import io.element.android.services.appnavstate.api.AppForegroundStateService
import io.element.android.services.appnavstate.impl.DefaultAppNavigationStateService
import io.element.android.services.appnavstate.impl.di.AppNavStateBindingContainer
import io.element.android.services.toolbox.impl.systemclock.DefaultSystemClock
import kotlinx.coroutines.CoroutineScope
import java.io.File

/**
 * Application-wide graph. Every binding marked with AppScope is held once per graph instance, and
 * the binding interfaces listed here add their entry points to it.
 */
@DependencyGraph(scope = AppScope::class)
interface AppGraph : NodeFactoriesBindings, CacheCleanerBindings, CallBindings, CallAnalyticsBindings, LocationBindings, PinUnlockBindings,
        QrCodeLoginGraph.Factory, RageshakeBindings, NotificationBroadcastReceiverBindings, TestNotificationReceiverBinding,
        VectorFirebaseMessagingServiceBindings, VectorUnifiedPushMessagingReceiverBindings, AnalyticsProvidersBindings, AppBindings, ApplicationBindings {

    /**
     * One instance per graph. The context given here is the only external input; every other
     * dependency is built from it or from the providers in init().
     */
    @Deprecated(level=DeprecationLevel.HIDDEN, message="This synthesized declaration should not be used directly")
    @MetroImplMarker
    class Impl(
        context: Context
    ) : AppGraph, CacheCleanerBindings, CallBindings, CallAnalyticsBindings, LocationBindings, PinUnlockBindings,
        QrCodeLoginGraph.Factory, RageshakeBindings, NotificationBroadcastReceiverBindings,
        TestNotificationReceiverBinding, VectorFirebaseMessagingServiceBindings, VectorUnifiedPushMessagingReceiverBindings,
        AnalyticsProvidersBindings, AppBindings, ApplicationBindings {
        /**
         * Assigned only in init(). Fields wrapped in DoubleCheck.provider hand out one shared
         * instance for the life of this graph; the rest build a fresh object on every get().
         */
        private lateinit var databaseSessionStoreProvider: Provider<DatabaseSessionStore>

        private lateinit var defaultAnnouncementServiceProvider: Provider<DefaultAnnouncementService>

        private lateinit var defaultAnnouncementStoreProvider: Provider<DefaultAnnouncementStore>

        private lateinit var defaultAppNavigationStateServiceProvider:
            Provider<DefaultAppNavigationStateService>

        private lateinit var defaultFeatureFlagServiceProvider: Provider<DefaultFeatureFlagService>

        private lateinit var defaultIsEnterpriseBuildProvider: Provider<DefaultIsEnterpriseBuild>

        private lateinit var defaultJsonProvider: Provider<DefaultJsonProvider>

        private lateinit var defaultNetworkMonitorProvider: Provider<DefaultNetworkMonitor>

        private lateinit var defaultPreferencesDataStoreFactoryProvider:
            Provider<DefaultPreferencesDataStoreFactory>

        private lateinit var defaultSessionObserverProvider: Provider<DefaultSessionObserver>

        private lateinit var defaultSystemClockProvider: Provider<DefaultSystemClock>

        private lateinit var defaultUserAgentProvider: Provider<DefaultUserAgentProvider>

        private lateinit var defaultWorkManagerSchedulerProvider:
            Provider<DefaultWorkManagerScheduler>

        private lateinit var providesAppCoroutineScopeProvider: Provider<CoroutineScope>

        private lateinit var providesAppForegroundStateServiceProvider:
            Provider<AppForegroundStateService>

        private lateinit var providesBuildMetaProvider: Provider<BuildMeta>

        private lateinit var providesBuildTypeProvider: Provider<BuildType>

        private lateinit var providesCacheDirectoryProvider: Provider<File>

        private lateinit var providesCoroutineDispatchersProvider: Provider<CoroutineDispatchers>

        private lateinit var providesNotificationManagerCompatProvider:
            Provider<NotificationManagerCompat>

        private lateinit var providesSessionDatabaseProvider: Provider<SessionDatabase>

        private lateinit var providesSharedPreferencesProvider: Provider<SharedPreferences>

        private lateinit var providesWorkManagerProvider: Provider<WorkManager>

        private lateinit var rustClientBuilderProvider: Provider<RustClientBuilderProvider>

        private lateinit var rustSdkMetadataProvider: Provider<RustSdkMetadata>

        /**
         * Must stay declared above the init block: property initializers and init blocks run in
         * source order, so init() would read this as null if it were moved below. Every get()
         * returns the same Context passed to the constructor.
         */
        private val contextInstanceProvider = InstanceFactory(context)

        /**
         * Runs after the fields declared above it, which is why contextInstanceProvider is already
         * set when init() executes.
         */
        init {
            init()
        }

        // Wires up the app-scoped providers in dependency order.
        private fun init() {
            // Each create() call reads the provider fields it is given at that moment, so a field
            // must be assigned before any later line passes it on. Reordering these steps so a
            // field is read first throws UninitializedPropertyAccessException during construction.
            this.providesAppCoroutineScopeProvider =
                DoubleCheck.provider(AppBindingContainer.ProvidesAppCoroutineScopeMetroFactory.create())
            this.providesSharedPreferencesProvider =
                DoubleCheck.provider(AppBindingContainer.ProvidesSharedPreferencesMetroFactory.create(contextInstanceProvider))
            // Not wrapped in DoubleCheck, so every injection point gets its own
            // NotificationManagerCompat built from the same context.
            this.providesNotificationManagerCompatProvider =
                PushBindingContainer.Companion.ProvidesNotificationManagerCompatMetroFactory.create(contextInstanceProvider)
            this.defaultNetworkMonitorProvider =
                DoubleCheck.provider(DefaultNetworkMonitor.MetroFactory.create(contextInstanceProvider, providesAppCoroutineScopeProvider))
            this.providesCoroutineDispatchersProvider =
                DoubleCheck.provider(AppBindingContainer.ProvidesCoroutineDispatchersMetroFactory.create())
            this.providesSessionDatabaseProvider =
                DoubleCheck.provider(SessionStorageBindingContainer.ProvidesSessionDatabaseMetroFactory.create(contextInstanceProvider))
            this.databaseSessionStoreProvider =
                DoubleCheck.provider(DatabaseSessionStore.MetroFactory.create(providesSessionDatabaseProvider, providesCoroutineDispatchersProvider))
            this.defaultSessionObserverProvider =
                DoubleCheck.provider(DefaultSessionObserver.MetroFactory.create(databaseSessionStoreProvider, providesAppCoroutineScopeProvider, providesCoroutineDispatchersProvider))
            this.defaultPreferencesDataStoreFactoryProvider =
                DoubleCheck.provider(DefaultPreferencesDataStoreFactory.MetroFactory.create(contextInstanceProvider))
            // Unscoped, so a new DefaultIsEnterpriseBuild is created each time it is requested.
            this.defaultIsEnterpriseBuildProvider =
                DefaultIsEnterpriseBuild.MetroFactory.create()
            this.providesBuildTypeProvider =
                DoubleCheck.provider(AppBindingContainer.ProvidesBuildTypeMetroFactory.create())
            // Build type and the enterprise flag are assigned just above because this provider
            // holds references to both. The enterprise flag is unscoped, but the BuildMeta built
            // from it is cached after the first get().
            this.providesBuildMetaProvider =
                DoubleCheck.provider(AppBindingContainer.ProvidesBuildMetaMetroFactory.create(contextInstanceProvider, providesBuildTypeProvider, defaultIsEnterpriseBuildProvider))
            this.providesAppForegroundStateServiceProvider =
                AppNavStateBindingContainer.ProvidesAppForegroundStateServiceMetroFactory.create(contextInstanceProvider)
            this.defaultAppNavigationStateServiceProvider =
                DoubleCheck.provider(DefaultAppNavigationStateService.MetroFactory.create(providesAppForegroundStateServiceProvider, providesAppCoroutineScopeProvider))
            // Unscoped: the announcement service and the presenter it gets each obtain separate
            // store instances. Only the underlying data store factory is shared, because that
            // provider is wrapped in DoubleCheck.
            this.defaultAnnouncementStoreProvider =
                DefaultAnnouncementStore.MetroFactory.create(defaultPreferencesDataStoreFactoryProvider)
            // The presenter factory is built inline and not kept in a field, so nothing else in
            // this graph can reach it.
            this.defaultAnnouncementServiceProvider =
                DefaultAnnouncementService.MetroFactory.create(defaultAnnouncementStoreProvider, AnnouncementPresenter.MetroFactory.create(defaultAnnouncementStoreProvider))
            this.defaultJsonProvider =
                DoubleCheck.provider(DefaultJsonProvider.MetroFactory.create())
            this.providesCacheDirectoryProvider =
                AppBindingContainer.ProvidesCacheDirectoryMetroFactory.create(contextInstanceProvider)
            // Both feature sets come from members called here, during construction. BuildMeta must
            // already be assigned, and the resulting service is cached after its first get().
            this.defaultFeatureFlagServiceProvider =
                DoubleCheck.provider(DefaultFeatureFlagService.MetroFactory.create(getSetOfFeatureFlagProvider(), providesBuildMetaProvider, getSetOfFeaturesProvider()))
            this.rustClientBuilderProvider =
                RustClientBuilderProvider.MetroFactory.create()
            this.providesWorkManagerProvider =
                DoubleCheck.provider(WorkManagerBindingContainer.ProvidesWorkManagerMetroFactory.create(contextInstanceProvider))
            // Shares the same session observer instance as every other consumer, since that
            // provider is cached. It must stay after the session store, observer and WorkManager
            // lines.
            this.defaultWorkManagerSchedulerProvider =
                DoubleCheck.provider(DefaultWorkManagerScheduler.MetroFactory.create(providesWorkManagerProvider, defaultSessionObserverProvider))
            this.defaultSystemClockProvider =
                DefaultSystemClock.MetroFactory.create()
            this.rustSdkMetadataProvider =
                RustSdkMetadata.MetroFactory.create()
            // User agent combines build metadata with Rust SDK metadata. It is computed once and
            // then reused.
            this.defaultUserAgentProvider =
                DoubleCheck.provider(DefaultUserAgentProvider.MetroFactory.create(providesBuildMetaProvider, rustSdkMetadataProvider))
        }

    }
}
