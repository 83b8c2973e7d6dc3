package io.element.android.x.di

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.DependencyGraph
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.DoubleCheck
import dev.zacsweers.metro.internal.InstanceFactory
import dev.zacsweers.metro.internal.MetroImplMarker
import io.element.android.appnav.session.MatrixSessionCache
import io.element.android.features.cachecleaner.impl.CacheCleanerBindings
import io.element.android.features.call.impl.di.CallBindings
import io.element.android.features.callnative.impl.analytics.CallAnalyticsBindings
import io.element.android.features.enterprise.impl.DefaultEnterpriseService
import io.element.android.features.invite.impl.DefaultSeenInvitesStoreFactory
import io.element.android.features.location.impl.di.LocationBindings
import io.element.android.features.lockscreen.impl.device.DeviceUnlockCallbackHolder
import io.element.android.features.lockscreen.impl.unlock.di.PinUnlockBindings
import io.element.android.features.login.impl.accountprovider.AccountProviderDataSource
import io.element.android.features.login.impl.classic.DefaultElementClassicConnection
import io.element.android.features.login.impl.di.QrCodeLoginGraph
import io.element.android.features.preferences.impl.DefaultCacheService
import io.element.android.features.preferences.impl.notifications.DefaultSystemNotificationsEnabledProvider
import io.element.android.features.rageshake.impl.crash.PreferencesCrashDataStore
import io.element.android.features.rageshake.impl.di.RageshakeBindings
import io.element.android.features.rageshake.impl.rageshake.DefaultRageShake
import io.element.android.features.rageshake.impl.reporter.DefaultBugReportAppNameProvider
import io.element.android.features.rageshake.impl.reporter.DefaultBugReporter
import io.element.android.features.rageshake.impl.reporter.DefaultBugReporterUrlProvider
import io.element.android.features.rageshake.impl.reporter.DefaultLogFolderProvider
import io.element.android.features.rageshake.impl.screenshot.DefaultScreenshotHolder
import io.element.android.libraries.androidutils.clipboard.AndroidClipboardHelper
import io.element.android.libraries.androidutils.service.DefaultServiceBinder
import io.element.android.libraries.androidutils.system.DefaultDateTimeObserver
import io.element.android.libraries.architecture.NodeFactoriesBindings
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.core.meta.BuildMeta
import io.element.android.libraries.dateformatter.impl.DefaultDurationFormatter
import io.element.android.libraries.dateformatter.impl.DefaultLocaleChangeObserver
import io.element.android.libraries.designsystem.utils.snackbar.SnackbarDispatcher
import io.element.android.libraries.emoji.impl.DefaultEmojibaseProvider
import io.element.android.libraries.fullscreenintent.impl.FullScreenIntentPermissionsPresenter
import io.element.android.libraries.matrix.impl.RustClientBuilderProvider
import io.element.android.libraries.matrix.impl.RustSdkMetadata
import io.element.android.libraries.matrix.impl.auth.RustHomeServerLoginCompatibilityChecker
import io.element.android.libraries.matrix.impl.auth.RustMatrixAuthenticationService
import io.element.android.libraries.matrix.impl.tracing.RustTracingService
import io.element.android.libraries.network.RetrofitFactory
import io.element.android.libraries.network.useragent.DefaultUserAgentProvider
import io.element.android.libraries.oauth.impl.DefaultOAuthActionFlow
import io.element.android.libraries.permissions.impl.DefaultPermissionStateProvider
import io.element.android.libraries.permissions.impl.DefaultPermissionsStore
import io.element.android.libraries.preferences.impl.store.DefaultAppPreferencesStore
import io.element.android.libraries.preferences.impl.store.DefaultPreferencesDataStoreFactory
import io.element.android.libraries.push.impl.DefaultGetCurrentPushProvider
import io.element.android.libraries.push.impl.DefaultPushService
import io.element.android.libraries.push.impl.notifications.DefaultNotificationDisplayer
import io.element.android.libraries.push.impl.notifications.NotificationBroadcastReceiverBindings
import io.element.android.libraries.push.impl.notifications.TestNotificationReceiverBinding
import io.element.android.libraries.push.impl.notifications.factories.DefaultNotificationCreator
import io.element.android.libraries.push.impl.push.DefaultMutableBatteryOptimizationStore
import io.element.android.libraries.push.impl.pushgateway.DefaultPushGatewayApiFactory
import io.element.android.libraries.push.impl.pushgateway.DefaultPushGatewayNotifyRequest
import io.element.android.libraries.push.impl.store.DefaultPushDataStore
import io.element.android.libraries.push.impl.test.DefaultTestPush
import io.element.android.libraries.push.impl.unregistration.DefaultServiceUnregisteredHandler
import io.element.android.libraries.pushproviders.firebase.VectorFirebaseMessagingServiceBindings
import io.element.android.libraries.pushproviders.unifiedpush.UnifiedPushRemovedGatewayThrottler
import io.element.android.libraries.pushproviders.unifiedpush.VectorUnifiedPushMessagingReceiverBindings
import io.element.android.libraries.pushstore.impl.DefaultUserPushStoreFactory
import io.element.android.libraries.pushstore.impl.clientsecret.DataStorePushClientSecretStore
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import io.element.android.libraries.sessionstorage.impl.observer.DefaultSessionObserver
import io.element.android.services.analytics.impl.AnalyticsProvidersBindings
import io.element.android.services.toolbox.impl.intent.DefaultExternalIntentLauncher
import io.element.android.services.toolbox.impl.sdk.DefaultBuildVersionSdkIntProvider
import io.element.android.x.info.DefaultApplicationInfoLogger
import java.util.Locale
import kotlin.DeprecationLevel
import kotlinx.coroutines.CoroutineScope
import okhttp3.OkHttpClient

/**
 * Bindings wrapped in DoubleCheck below exist once per AppGraph instance. A second graph would
 * build its own copies.
 */
@DependencyGraph(scope = AppScope::class)
interface AppGraph :
    AppBindings,
    ApplicationBindings,
    NodeFactoriesBindings,
    CacheCleanerBindings,
    CallBindings,
    CallAnalyticsBindings,
    LocationBindings,
    PinUnlockBindings,
    QrCodeLoginGraph.Factory,
    RageshakeBindings,
    NotificationBroadcastReceiverBindings,
    TestNotificationReceiverBinding,
    VectorFirebaseMessagingServiceBindings,
    VectorUnifiedPushMessagingReceiverBindings,
    AnalyticsProvidersBindings
{
    // The HIDDEN deprecation makes Impl unusable from Kotlin source. Callers reach the graph
    // through AppGraph only.
    @MetroImplMarker
    @Deprecated(message = "This synthesized declaration should not be used directly", level = DeprecationLevel.HIDDEN)
    class Impl :
        AppGraph,
        CacheCleanerBindings,
        CallBindings,
        CallAnalyticsBindings,
        LocationBindings,
        PinUnlockBindings,
        QrCodeLoginGraph.Factory,
        RageshakeBindings,
        NotificationBroadcastReceiverBindings,
        TestNotificationReceiverBinding,
        VectorFirebaseMessagingServiceBindings,
        VectorUnifiedPushMessagingReceiverBindings,
        AnalyticsProvidersBindings,
        AppBindings,
        ApplicationBindings
    {
        // These are lateinit because they are assigned across separate init methods rather than at
        // declaration. Each one must be set before another binding's factory is created from it.
        private lateinit var accountProviderDataSourceProvider: Provider<AccountProviderDataSource>
        private lateinit var androidClipboardHelperProvider: Provider<AndroidClipboardHelper>
        private lateinit var dataStorePushClientSecretStoreProvider: Provider<DataStorePushClientSecretStore>
        private lateinit var databaseSessionStoreProvider: Provider<DatabaseSessionStore>
        private lateinit var defaultAppPreferencesStoreProvider: Provider<DefaultAppPreferencesStore>
        private lateinit var defaultApplicationInfoLoggerProvider: Provider<DefaultApplicationInfoLogger>
        private lateinit var defaultBugReporterProvider: Provider<DefaultBugReporter>
        private lateinit var defaultBugReporterUrlProvider: Provider<DefaultBugReporterUrlProvider>
        private lateinit var defaultBuildVersionSdkIntProvider: Provider<DefaultBuildVersionSdkIntProvider>
        private lateinit var defaultCacheServiceProvider: Provider<DefaultCacheService>
        private lateinit var defaultDateTimeObserverProvider: Provider<DefaultDateTimeObserver>
        private lateinit var defaultDurationFormatterProvider: Provider<DefaultDurationFormatter>
        private lateinit var defaultElementClassicConnectionProvider: Provider<DefaultElementClassicConnection>
        private lateinit var defaultEmojibaseProvider: Provider<DefaultEmojibaseProvider>
        private lateinit var defaultEnterpriseServiceProvider: Provider<DefaultEnterpriseService>
        private lateinit var defaultLocaleChangeObserverProvider: Provider<DefaultLocaleChangeObserver>
        private lateinit var defaultLogFolderProvider: Provider<DefaultLogFolderProvider>
        private lateinit var defaultMutableBatteryOptimizationStoreProvider: Provider<DefaultMutableBatteryOptimizationStore>
        private lateinit var defaultNotificationCreatorProvider: Provider<DefaultNotificationCreator>
        private lateinit var defaultNotificationDisplayerProvider: Provider<DefaultNotificationDisplayer>
        private lateinit var defaultOAuthActionFlowProvider: Provider<DefaultOAuthActionFlow>
        private lateinit var defaultPermissionStateProvider: Provider<DefaultPermissionStateProvider>
        private lateinit var defaultPermissionsStoreProvider: Provider<DefaultPermissionsStore>
        private lateinit var defaultPreferencesDataStoreFactoryProvider: Provider<DefaultPreferencesDataStoreFactory>
        private lateinit var defaultPushDataStoreProvider: Provider<DefaultPushDataStore>
        private lateinit var defaultPushServiceProvider: Provider<DefaultPushService>
        private lateinit var defaultRageShakeProvider: Provider<DefaultRageShake>
        private lateinit var defaultScreenshotHolderProvider: Provider<DefaultScreenshotHolder>
        private lateinit var defaultSeenInvitesStoreFactoryProvider: Provider<DefaultSeenInvitesStoreFactory>
        private lateinit var defaultSessionObserverProvider: Provider<DefaultSessionObserver>
        private lateinit var defaultSystemNotificationsEnabledProvider: Provider<DefaultSystemNotificationsEnabledProvider>
        private lateinit var defaultUserAgentProvider: Provider<DefaultUserAgentProvider>
        private lateinit var defaultUserPushStoreFactoryProvider: Provider<DefaultUserPushStoreFactory>
        private lateinit var deviceUnlockCallbackHolderProvider: Provider<DeviceUnlockCallbackHolder>
        private lateinit var fullScreenIntentPermissionsPresenterProvider: Provider<FullScreenIntentPermissionsPresenter>
        private lateinit var matrixSessionCacheProvider: Provider<MatrixSessionCache>
        private lateinit var preferencesCrashDataStoreProvider: Provider<PreferencesCrashDataStore>
        private lateinit var providesAppCoroutineScopeProvider: Provider<CoroutineScope>
        private lateinit var providesBuildMetaProvider: Provider<BuildMeta>
        private lateinit var providesCoroutineDispatchersProvider: Provider<CoroutineDispatchers>
        private lateinit var providesLocaleProvider: Provider<Locale>
        private lateinit var providesNotificationManagerCompatProvider: Provider<NotificationManagerCompat>
        private lateinit var providesOkHttpClientProvider: Provider<OkHttpClient>
        private lateinit var providesSnackbarDispatcherProvider: Provider<SnackbarDispatcher>
        private lateinit var retrofitFactoryProvider: Provider<RetrofitFactory>
        private lateinit var rustClientBuilderProvider: Provider<RustClientBuilderProvider>
        private lateinit var rustMatrixAuthenticationServiceProvider: Provider<RustMatrixAuthenticationService>
        private lateinit var rustSdkMetadataProvider: Provider<RustSdkMetadata>
        private lateinit var rustTracingServiceProvider: Provider<RustTracingService>
        private lateinit var unifiedPushRemovedGatewayThrottlerProvider: Provider<UnifiedPushRemovedGatewayThrottler>
        // This is a val, unlike the providers above, so the Context it hands out is fixed for the
        // life of the graph. An InstanceFactory returns that same object on every get().
        private val contextInstanceProvider: InstanceFactory<Context>

        // Wires the push, invite, login, rageshake, formatting and permission providers.
        private fun init5() {
            // The arguments read retrofitFactoryProvider, defaultUserPushStoreFactoryProvider,
            // defaultSessionObserverProvider and other fields this method never assigns, so init5
            // has to run after whatever sets them. DoubleCheck makes the push service a single
            // instance per graph. The test-push, gateway and unregistered-handler factories built
            // inline are not kept in fields, so no other binding here shares them.
            defaultPushServiceProvider = DoubleCheck.provider(
                DefaultPushService.MetroFactory.create(
                    DefaultTestPush.MetroFactory.create(
                        DefaultPushGatewayNotifyRequest.MetroFactory.create(
                            DefaultPushGatewayApiFactory.MetroFactory.create(retrofitFactoryProvider)
                        )
                    ),
                    defaultUserPushStoreFactoryProvider,
                    getSetOfPushProvider(),
                    DefaultGetCurrentPushProvider.MetroFactory.create(defaultUserPushStoreFactoryProvider),
                    defaultSessionObserverProvider,
                    dataStorePushClientSecretStoreProvider,
                    defaultPushDataStoreProvider,
                    defaultMutableBatteryOptimizationStoreProvider,
                    DefaultServiceUnregisteredHandler.MetroFactory.create(
                        defaultEnterpriseServiceProvider,
                        defaultNotificationCreatorProvider,
                        defaultNotificationDisplayerProvider,
                        databaseSessionStoreProvider,
                    ),
                )
            )
            // The throttler is cached, so every consumer shares one instance. It depends only on
            // the app coroutine scope, which must be assigned before this runs.
            unifiedPushRemovedGatewayThrottlerProvider = DoubleCheck.provider(
                UnifiedPushRemovedGatewayThrottler.MetroFactory.create(providesAppCoroutineScopeProvider)
            )
            // There is no DoubleCheck here, so each get() builds a new
            // DefaultApplicationInfoLogger. It must still be assigned before the bug reporter
            // below is wired.
            defaultApplicationInfoLoggerProvider = DefaultApplicationInfoLogger.MetroFactory.create(
                contextInstanceProvider,
                rustSdkMetadataProvider,
            )
            // This factory is cached and shares defaultSessionObserverProvider with the push
            // service above, so both read from the same observer binding.
            defaultSeenInvitesStoreFactoryProvider = DoubleCheck.provider(
                DefaultSeenInvitesStoreFactory.MetroFactory.create(
                    contextInstanceProvider,
                    defaultSessionObserverProvider,
                )
            )
            // There are no dependencies, so the factory takes no arguments. DoubleCheck gives
            // everyone who injects it the same holder instance.
            deviceUnlockCallbackHolderProvider = DoubleCheck.provider(DeviceUnlockCallbackHolder.MetroFactory.create())
            // providesAppCoroutineScopeProvider and defaultEnterpriseServiceProvider are not
            // assigned in this method and must already be set when it runs. The data source is
            // cached, so every consumer shares one instance.
            accountProviderDataSourceProvider = DoubleCheck.provider(
                AccountProviderDataSource.MetroFactory.create(
                    defaultEnterpriseServiceProvider,
                    defaultAppPreferencesStoreProvider,
                    providesAppCoroutineScopeProvider,
                )
            )
            // The service binder and the homeserver compatibility checker are created inline and
            // are unscoped, so they are reached only through this connection's factory. The
            // connection itself is built once.
            defaultElementClassicConnectionProvider = DoubleCheck.provider(
                DefaultElementClassicConnection.MetroFactory.create(
                    DefaultServiceBinder.MetroFactory.create(contextInstanceProvider),
                    providesAppCoroutineScopeProvider,
                    rustMatrixAuthenticationServiceProvider,
                    RustHomeServerLoginCompatibilityChecker.MetroFactory.create(
                        rustClientBuilderProvider,
                        providesCoroutineDispatchersProvider,
                    ),
                    providesCoroutineDispatchersProvider,
                )
            )
            // This is created with no dependencies and cached for the graph.
            defaultCacheServiceProvider = DoubleCheck.provider(DefaultCacheService.MetroFactory.create())
            // NotificationManagerCompat comes from providesNotificationManagerCompatProvider,
            // which must be assigned before this method runs.
            defaultSystemNotificationsEnabledProvider = DoubleCheck.provider(
                DefaultSystemNotificationsEnabledProvider.MetroFactory.create(providesNotificationManagerCompatProvider)
            )
            // This binding is unscoped, as are the URL provider, log folder provider and tracing
            // service that follow. Each get() creates a new object, so state held in one is not
            // seen through the next get().
            preferencesCrashDataStoreProvider = PreferencesCrashDataStore.MetroFactory.create(defaultPreferencesDataStoreFactoryProvider)
            defaultBugReporterUrlProvider = DefaultBugReporterUrlProvider.MetroFactory.create(
                DefaultBugReportAppNameProvider.MetroFactory.create(),
                defaultEnterpriseServiceProvider,
                databaseSessionStoreProvider,
            )
            defaultLogFolderProvider = DefaultLogFolderProvider.MetroFactory.create(
                defaultEnterpriseServiceProvider,
                databaseSessionStoreProvider,
            )
            // The holder is cached so the bug reporter below and any other consumer see the same
            // instance.
            defaultScreenshotHolderProvider = DoubleCheck.provider(
                DefaultScreenshotHolder.MetroFactory.create(contextInstanceProvider)
            )
            // This binding is unscoped: each get() builds a new tracing service from the build
            // metadata.
            rustTracingServiceProvider = RustTracingService.MetroFactory.create(providesBuildMetaProvider)
            // Every provider passed here must already hold a value. The screenshot holder, crash
            // store, URL provider, log folder provider, tracing service and info logger are all
            // assigned earlier in this method. Reading a lateinit field before it is assigned
            // throws UninitializedPropertyAccessException, so moving this block above any of those
            // assignments breaks graph construction.
            defaultBugReporterProvider = DoubleCheck.provider(
                DefaultBugReporter.MetroFactory.create(
                    contextInstanceProvider,
                    providesAppCoroutineScopeProvider,
                    defaultScreenshotHolderProvider,
                    preferencesCrashDataStoreProvider,
                    providesCoroutineDispatchersProvider,
                    providesOkHttpClientProvider,
                    defaultUserAgentProvider,
                    databaseSessionStoreProvider,
                    providesBuildMetaProvider,
                    defaultBugReporterUrlProvider,
                    rustSdkMetadataProvider,
                    matrixSessionCacheProvider,
                    defaultLogFolderProvider,
                    rustTracingServiceProvider,
                    defaultApplicationInfoLoggerProvider,
                )
            )
            // The three Context-based bindings here are cached, so each exists once per graph.
            defaultRageShakeProvider = DoubleCheck.provider(DefaultRageShake.MetroFactory.create(contextInstanceProvider))
            androidClipboardHelperProvider = DoubleCheck.provider(AndroidClipboardHelper.MetroFactory.create(contextInstanceProvider))
            defaultDateTimeObserverProvider = DoubleCheck.provider(DefaultDateTimeObserver.MetroFactory.create(contextInstanceProvider))
            // defaultLocaleChangeObserverProvider and providesLocaleProvider are assigned outside
            // this method and must be set first.
            defaultDurationFormatterProvider = DoubleCheck.provider(
                DefaultDurationFormatter.MetroFactory.create(
                    defaultLocaleChangeObserverProvider,
                    providesLocaleProvider,
                )
            )
            // This provider comes from AppBindingContainer rather than a class constructor. It is
            // cached so every consumer gets the same dispatcher.
            providesSnackbarDispatcherProvider = DoubleCheck.provider(AppBindingContainer.ProvidesSnackbarDispatcherMetroFactory.create())
            // The provider is cached, so only one instance ever holds the dispatchers and app
            // scope it receives.
            defaultEmojibaseProvider = DoubleCheck.provider(
                DefaultEmojibaseProvider.MetroFactory.create(
                    contextInstanceProvider,
                    providesCoroutineDispatchersProvider,
                    providesAppCoroutineScopeProvider,
                )
            )
            // The external intent launcher is created inline and unscoped. The presenter wrapping
            // it is built once for the graph.
            fullScreenIntentPermissionsPresenterProvider = DoubleCheck.provider(
                FullScreenIntentPermissionsPresenter.MetroFactory.create(
                    defaultBuildVersionSdkIntProvider,
                    DefaultExternalIntentLauncher.MetroFactory.create(contextInstanceProvider),
                    providesBuildMetaProvider,
                    providesNotificationManagerCompatProvider,
                    defaultPreferencesDataStoreFactoryProvider,
                )
            )
            // This is created with no dependencies and cached for the graph.
            defaultOAuthActionFlowProvider = DoubleCheck.provider(DefaultOAuthActionFlow.MetroFactory.create())
            // This binding is unscoped, so each get() gives a new permissions store. It has to be
            // assigned here because the next statement reads the field.
            defaultPermissionsStoreProvider = DefaultPermissionsStore.MetroFactory.create(defaultPreferencesDataStoreFactoryProvider)
            // This depends on defaultPermissionsStoreProvider from the previous statement. The
            // state provider itself is cached, so every consumer receives the same instance.
            defaultPermissionStateProvider = DoubleCheck.provider(
                DefaultPermissionStateProvider.MetroFactory.create(
                    contextInstanceProvider,
                    defaultPermissionsStoreProvider,
                )
            )
        }
    }
}
