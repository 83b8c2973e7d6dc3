/*
 * Builds the application-wide dependency graph from one Android Context. The AppGraph interface
 * declares what callers can read or inject, plus a few provider functions. Impl realises it as a
 * set of Provider fields that its constructor wires in five init steps. Each step reads only
 * fields assigned before it, so the order of assignments is a hard requirement. Accessors, inject
 * calls and the node factory map then pull objects through those providers. SessionGraphImpl is
 * built once per MatrixClient through sessionGraphFactory; it adds per-session providers and
 * reaches every app-level provider through the outer Impl.
 */
package io.element.android.x.di

import android.content.Context
import android.content.SharedPreferences
import androidx.core.app.NotificationManagerCompat
import androidx.work.ListenableWorker
import androidx.work.WorkManager
import com.bumble.appyx.core.node.Node
import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.DependencyGraph
import dev.zacsweers.metro.Multibinds
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.Provides
import dev.zacsweers.metro.SingleIn
import dev.zacsweers.metro.internal.DoubleCheck
import dev.zacsweers.metro.internal.InstanceFactory
import dev.zacsweers.metro.internal.MetroImplMarker
import dev.zacsweers.metro.internal.MapFactory
import dev.zacsweers.metro.provider
import io.element.android.libraries.dateformatter.impl.di.DateFormatterBindingContainer
import io.element.android.libraries.network.di.NetworkBindingContainer
import dev.zacsweers.metro.internal.SetFactory
import io.element.android.features.callnative.api.NativeCallHost
import io.element.android.features.callnative.api.NativeCallScreenHost
import io.element.android.features.callnative.api.analytics.CallAnalyticsClientFactory
import io.element.android.features.callnative.posthog.PostHogCallAnalyticsClientFactory
import io.element.android.features.call.api.ElementCallEntryPoint
import io.element.android.features.callnative.impl.DefaultNativeCallHost
import io.element.android.features.contentscanner.api.ContentScannerService
import io.element.android.features.contentscanner.impl.ContentScannerBindingContainer
import io.element.android.features.callnative.impl.DefaultNativeCallScreenHost
import io.element.android.features.login.impl.screens.classic.root.RootNode
import io.element.android.features.login.impl.screens.classic.root.RootNodeAssistedFactory
import io.element.android.features.login.impl.screens.onboarding.OnBoardingNode
import io.element.android.features.login.impl.screens.onboarding.OnBoardingNodeAssistedFactory
import io.element.android.features.login.impl.screens.onboarding.OnBoardingPresenter
import io.element.android.features.login.impl.accountprovider.SaveAccountProviderToHistory
import io.element.android.libraries.featureflag.api.FeaturesProvider
import io.element.android.libraries.featureflag.impl.DefaultFeaturesProvider
import io.element.android.libraries.featureflag.impl.FeatureFlagProvider
import io.element.android.libraries.matrix.api.MatrixClient
import io.element.android.features.linknewdevice.impl.LinkNewDeviceFlowNode
import io.element.android.features.linknewdevice.impl.LinkNewDeviceFlowNodeAssistedFactory
import io.element.android.features.lockscreen.impl.setup.LockScreenSetupFlowNode
import io.element.android.features.lockscreen.impl.setup.LockScreenSetupFlowNodeAssistedFactory
import io.element.android.features.lockscreen.impl.setup.biometric.SetupBiometricNode
import io.element.android.features.lockscreen.impl.setup.biometric.SetupBiometricNodeAssistedFactory
import io.element.android.features.lockscreen.impl.setup.biometric.SetupBiometricPresenter
import io.element.android.features.preferences.impl.developer.DeveloperSettingsNode
import io.element.android.features.preferences.impl.developer.DeveloperSettingsNodeAssistedFactory
import io.element.android.features.preferences.impl.media.MediaSettingsNode
import io.element.android.features.preferences.impl.media.MediaSettingsNodeAssistedFactory
import io.element.android.features.preferences.impl.root.PreferencesRootNode
import io.element.android.features.preferences.impl.root.PreferencesRootNodeAssistedFactory
import io.element.android.features.preferences.impl.root.PreferencesRootPresenter
import io.element.android.libraries.accountselect.impl.AccountSelectNode
import io.element.android.libraries.accountselect.impl.AccountSelectNodeAssistedFactory
import io.element.android.libraries.accountselect.impl.AccountSelectPresenter
import io.element.android.appnav.verification.OtherSessionIncomingVerificationNode
import io.element.android.appnav.verification.OtherSessionIncomingVerificationNodeAssistedFactory
import io.element.android.appnav.verification.OtherSessionVerificationNode
import io.element.android.appnav.verification.OtherSessionVerificationNodeAssistedFactory
import io.element.android.features.preferences.impl.media.MediaSettingsPresenter
import io.element.android.features.signedout.impl.SignedOutFlowNode
import io.element.android.features.signedout.impl.SignedOutFlowNodeAssistedFactory
import io.element.android.features.signedout.impl.SignedOutNode
import io.element.android.features.signedout.impl.SignedOutNodeAssistedFactory
import io.element.android.features.signedout.impl.SignedOutPresenter
import io.element.android.features.viewfolder.impl.root.ViewFolderFlowNode
import io.element.android.features.viewfolder.impl.root.ViewFolderFlowNodeAssistedFactory
import io.element.android.libraries.mediaviewer.impl.fileviewer.FileViewerNode
import io.element.android.libraries.mediaviewer.impl.fileviewer.FileViewerNodeAssistedFactory
import io.element.android.libraries.troubleshoot.impl.TroubleshootNotificationsNode
import io.element.android.libraries.troubleshoot.impl.TroubleshootNotificationsNodeAssistedFactory
import io.element.android.libraries.pushproviders.api.PushProvider
import io.element.android.libraries.sessionstorage.api.SessionStore
import io.element.android.appnav.session.MatrixSessionCache
import io.element.android.features.announcement.impl.AnnouncementPresenter
import io.element.android.features.announcement.impl.DefaultAnnouncementService
import io.element.android.features.announcement.impl.store.DefaultAnnouncementStore
import io.element.android.features.cachecleaner.impl.CacheCleanerBindings
import io.element.android.features.call.impl.DefaultElementCallEntryPoint
import io.element.android.features.call.impl.di.CallBindings
import io.element.android.features.call.impl.notifications.RingingCallNotificationCreator
import io.element.android.features.call.impl.utils.DefaultActiveCallManager
import io.element.android.features.call.impl.utils.DefaultCallAnalyticCredentialsProvider
import io.element.android.features.call.impl.utils.DefaultCurrentCallService
import io.element.android.features.callnative.impl.DefaultElementCallControllers
import io.element.android.features.callnative.impl.DefaultNativeCallEntryPoint
import io.element.android.features.callnative.impl.analytics.CallAnalyticsBindings
import io.element.android.features.callnative.impl.analytics.ElementXCallAnalytics
import io.element.android.features.enterprise.impl.DefaultEnterpriseService
import io.element.android.features.enterprise.impl.DefaultIsEnterpriseBuild
import io.element.android.features.invite.impl.DefaultSeenInvitesStoreFactory
import io.element.android.features.location.impl.di.LocationBindings
import io.element.android.features.location.impl.live.service.LiveLocationSharingCoordinator
import io.element.android.features.lockscreen.impl.DefaultLockScreenService
import io.element.android.features.lockscreen.impl.LockScreenConfig
import io.element.android.features.lockscreen.impl.biometric.DefaultBiometricAuthenticatorManager
import io.element.android.features.lockscreen.impl.device.DeviceUnlockCallbackHolder
import io.element.android.features.lockscreen.impl.di.LockScreenConfigBindingContainer
import io.element.android.features.lockscreen.impl.pin.DefaultPinCodeManager
import io.element.android.features.lockscreen.impl.storage.PreferencesLockScreenStore
import io.element.android.features.lockscreen.impl.unlock.di.PinUnlockBindings
import io.element.android.features.login.impl.accountprovider.AccountProviderDataSource
import io.element.android.features.login.impl.classic.DefaultElementClassicConnection
import io.element.android.features.login.impl.di.QrCodeLoginGraph
import io.element.android.features.networkmonitor.impl.DefaultNetworkMonitor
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
import io.element.android.libraries.androidutils.json.DefaultJsonProvider
import io.element.android.libraries.androidutils.service.DefaultServiceBinder
import io.element.android.libraries.androidutils.system.DefaultDateTimeObserver
import io.element.android.libraries.architecture.AssistedNodeFactory
import io.element.android.libraries.architecture.NodeFactoriesBindings
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.core.meta.BuildMeta
import io.element.android.libraries.core.meta.BuildType
import io.element.android.libraries.cryptography.impl.AESEncryptionDecryptionService
import io.element.android.libraries.cryptography.impl.KeyStoreSecretKeyRepository
import io.element.android.libraries.cryptography.impl.di.CryptographyBindingContainer
import io.element.android.libraries.dateformatter.impl.DefaultDurationFormatter
import io.element.android.libraries.dateformatter.impl.DefaultLocaleChangeObserver
import io.element.android.libraries.deeplink.impl.DefaultDeepLinkCreator
import io.element.android.libraries.designsystem.utils.snackbar.SnackbarDispatcher
import io.element.android.libraries.di.CacheDirectory
import io.element.android.libraries.di.SessionsCacheDirectory
import io.element.android.libraries.di.SessionsFilesDirectory
import io.element.android.libraries.di.annotations.AppCoroutineScope
import io.element.android.libraries.di.annotations.ApplicationContext
import io.element.android.libraries.emoji.impl.DefaultEmojibaseProvider
import io.element.android.libraries.featureflag.impl.DefaultFeatureFlagService
import io.element.android.libraries.fullscreenintent.impl.FullScreenIntentPermissionsPresenter
import io.element.android.libraries.matrix.impl.RustClientBuilderProvider
import io.element.android.libraries.matrix.impl.RustSdkMetadata
import io.element.android.libraries.matrix.impl.auth.RustHomeServerLoginCompatibilityChecker
import io.element.android.libraries.matrix.impl.auth.RustMatrixAuthenticationService
import io.element.android.libraries.matrix.impl.rtc.DefaultMatrixRtcBackendFactory
import io.element.android.libraries.matrix.impl.tracing.RustTracingService
import io.element.android.libraries.matrixmedia.impl.DefaultImageLoaderHolder
import io.element.android.libraries.network.RetrofitFactory
import io.element.android.libraries.network.useragent.DefaultUserAgentProvider
import io.element.android.libraries.oauth.impl.DefaultOAuthActionFlow
import io.element.android.libraries.permissions.impl.DefaultPermissionStateProvider
import io.element.android.libraries.permissions.impl.DefaultPermissionsStore
import io.element.android.libraries.preferences.impl.store.DefaultAppPreferencesStore
import io.element.android.libraries.preferences.impl.store.DefaultPreferencesDataStoreFactory
import io.element.android.libraries.push.impl.DefaultGetCurrentPushProvider
import io.element.android.libraries.push.impl.DefaultPushService
import io.element.android.libraries.push.impl.PushDatabase
import io.element.android.libraries.push.impl.di.PushBindingContainer
import io.element.android.libraries.push.impl.history.di.PushHistoryBindingContainer
import io.element.android.libraries.push.impl.notifications.DefaultActiveNotificationsProvider
import io.element.android.libraries.push.impl.notifications.DefaultCallNotificationEventResolver
import io.element.android.libraries.push.impl.notifications.DefaultNotificationBitmapLoader
import io.element.android.libraries.push.impl.notifications.DefaultNotificationDataFactory
import io.element.android.libraries.push.impl.notifications.DefaultNotificationDisplayer
import io.element.android.libraries.push.impl.notifications.DefaultNotificationDrawerManager
import io.element.android.libraries.push.impl.notifications.DefaultOnMissedCallNotificationHandler
import io.element.android.libraries.push.impl.notifications.DefaultRoomGroupMessageCreator
import io.element.android.libraries.push.impl.notifications.DefaultRoomSharedWithOtherAccountChecker
import io.element.android.libraries.push.impl.notifications.DefaultSummaryGroupMessageCreator
import io.element.android.libraries.push.impl.notifications.NotificationActionIds
import io.element.android.libraries.push.impl.notifications.NotificationBroadcastReceiverBindings
import io.element.android.libraries.push.impl.notifications.NotificationRenderer
import io.element.android.libraries.push.impl.notifications.TestNotificationReceiverBinding
import io.element.android.libraries.push.impl.notifications.channels.DefaultNotificationChannels
import io.element.android.libraries.push.impl.notifications.factories.DefaultNotificationCreator
import io.element.android.libraries.push.impl.notifications.factories.PendingIntentFactory
import io.element.android.libraries.push.impl.notifications.factories.action.AcceptInvitationActionFactory
import io.element.android.libraries.push.impl.notifications.factories.action.MarkAsReadActionFactory
import io.element.android.libraries.push.impl.notifications.factories.action.QuickReplyActionFactory
import io.element.android.libraries.push.impl.notifications.factories.action.RejectInvitationActionFactory
import io.element.android.libraries.push.impl.push.DefaultFetchPushForegroundServiceManager
import io.element.android.libraries.push.impl.push.DefaultMutableBatteryOptimizationStore
import io.element.android.libraries.push.impl.push.DefaultOnNotifiableEventReceived
import io.element.android.libraries.push.impl.pushgateway.DefaultPushGatewayApiFactory
import io.element.android.libraries.push.impl.pushgateway.DefaultPushGatewayNotifyRequest
import io.element.android.libraries.push.impl.store.DefaultPushDataStore
import io.element.android.libraries.push.impl.test.DefaultTestPush
import io.element.android.libraries.push.impl.troubleshoot.NotificationClickHandler
import io.element.android.libraries.push.impl.unregistration.DefaultServiceUnregisteredHandler
import io.element.android.libraries.pushproviders.firebase.VectorFirebaseMessagingServiceBindings
import io.element.android.libraries.pushproviders.unifiedpush.UnifiedPushRemovedGatewayThrottler
import io.element.android.libraries.pushproviders.unifiedpush.VectorUnifiedPushMessagingReceiver
import io.element.android.libraries.pushproviders.unifiedpush.VectorUnifiedPushMessagingReceiverBindings
import io.element.android.libraries.pushstore.impl.DefaultUserPushStoreFactory
import io.element.android.libraries.pushstore.impl.clientsecret.DataStorePushClientSecretStore
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import io.element.android.libraries.sessionstorage.impl.SessionDatabase
import io.element.android.libraries.sessionstorage.impl.di.SessionStorageBindingContainer
import io.element.android.libraries.sessionstorage.impl.observer.DefaultSessionObserver
import io.element.android.libraries.workmanager.api.di.MetroWorkerFactory
import io.element.android.libraries.workmanager.impl.DefaultWorkManagerScheduler
import io.element.android.libraries.workmanager.impl.di.WorkManagerBindingContainer
import io.element.android.services.analytics.impl.AnalyticsProvidersBindings
import io.element.android.services.analytics.impl.DefaultAnalyticsService
import io.element.android.services.appnavstate.api.AppForegroundStateService
import io.element.android.services.appnavstate.impl.DefaultActiveRoomsHolder
import io.element.android.services.appnavstate.impl.DefaultAppNavigationStateService
import io.element.android.services.appnavstate.impl.di.AppNavStateBindingContainer
import io.element.android.services.toolbox.impl.intent.DefaultExternalIntentLauncher
import io.element.android.services.toolbox.impl.sdk.DefaultBuildVersionSdkIntProvider
import io.element.android.services.toolbox.impl.strings.AndroidStringProvider
import io.element.android.services.toolbox.impl.systemclock.DefaultSystemClock
import io.element.android.x.BuildConfig
import io.element.android.x.ElementXApplication
import io.element.android.x.info.DefaultApplicationInfoLogger
import io.element.android.x.intent.DefaultIntentProvider
import java.io.File
import java.util.Locale
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import okhttp3.OkHttpClient

@DependencyGraph(
    scope = AppScope::class,
)
/**
 * Each inherited bindings interface adds accessors or inject functions that Impl must answer. Impl
 * repeats this supertype list, so adding an interface here also means adding it there and wiring
 * every provider its members read.
 */
interface AppGraph :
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
    AnalyticsProvidersBindings,
    AppBindings,
    ApplicationBindings {
    companion object;

    /**
     * Entry to per-session graphs. In Impl, each create call builds a new SessionGraphImpl around
     * the given MatrixClient, so two graphs made for the same client do not share their
     * per-session cached objects.
     */
    val sessionGraphFactory: SessionGraph.Factory

    /**
     * The only way to obtain an AppGraph. The Context passed to create becomes the single external
     * input that every other binding is built from.
     */
    @DependencyGraph.Factory
    fun interface Factory {
        fun create(
            @Provides
            @ApplicationContext
            context: Context,
        ): AppGraph
    }

    /**
     * Map of worker factories keyed by worker class. In Impl its getter returns emptyMap(), so a
     * get for any worker class returns null.
     */
    @Multibinds
    val workerProviders: Map<KClass<out ListenableWorker>, MetroWorkerFactory.WorkerInstanceFactory<*>>

    /**
     * The multibound node factories, keyed by the class of the node they create.
     */
    @Multibinds(allowEmpty = false)
    override fun nodeFactories(): Map<KClass<out Node>, AssistedNodeFactory<*>>

    /**
     * Injector required by one of the inherited bindings interfaces. Impl gives it an empty body,
     * so calling it leaves the receiver unchanged.
     */
    override fun inject(receiver: VectorUnifiedPushMessagingReceiver)
    /**
     * Member injection for the Application object. Impl sets its applicationInfoLogger here, so
     * code that reads that field sees a value only after this call.
     */
    fun inject(application: ElementXApplication)

    /**
     * Each request reads context.cacheDir again. The system may delete files there when storage
     * runs low.
     */
    @Provides @CacheDirectory fun providesCacheDirectory(context: Context): File = context.cacheDir

    /**
     * Session files live under the app's private files directory, for example filesDir/sessions.
     * resolve only builds the File path; it does not create the folder.
     */
    @Provides @SessionsFilesDirectory fun providesSessionsFilesDirectory(context: Context): File = context.filesDir.resolve("sessions")

    @Provides
    @SessionsCacheDirectory
    fun providesSessionsCacheDirectory(context: Context): File {
        // Debug builds keep the session cache in cacheDir/sessions, which the system may clear
        // under storage pressure. Other builds use noBackupFilesDir/sessions, which Android auto
        // backup skips and the system does not clear for space.
        return if (BuildConfig.DEBUG) {
            context.cacheDir.resolve("sessions")
        } else {
            context.noBackupFilesDir.resolve("sessions")
        }
    }

    /**
     * Builds one BuildMeta per graph from BuildConfig constants. Two flags compare BUILD_TYPE as
     * an exact string. "release" gives isReleaseBuild true and lowPrivacyLoggingEnabled false, and
     * "debug" gives the reverse. Any other name, such as "nightly", leaves both false.
     * VERSION_CODE, an Int, is widened to Long.
     */
    @SingleIn(AppScope::class)
    @Provides
    fun providesBuildMeta(): BuildMeta = BuildMeta(
        isDebuggable = BuildConfig.DEBUG,
        isEnterpriseBuild = BuildConfig.IS_ENTERPRISE_BUILD,
        isReleaseBuild = BuildConfig.BUILD_TYPE == "release",
        applicationName = BuildConfig.APPLICATION_NAME,
        productionApplicationName = BuildConfig.PRODUCTION_APP_NAME,
        desktopApplicationName = BuildConfig.DESKTOP_APPLICATION_NAME,
        appFlavor = BuildConfig.FLAVOR,
        lowPrivacyLoggingEnabled = BuildConfig.BUILD_TYPE == "debug",
        versionName = BuildConfig.VERSION_NAME,
        versionCode = BuildConfig.VERSION_CODE.toLong(),
        gitRevision = BuildConfig.GIT_REVISION,
        gitBranchName = BuildConfig.GIT_BRANCH_NAME,
    )

    /**
     * One scope per graph for app-lifetime work. SupervisorJob keeps a failing child from
     * cancelling its siblings or the scope itself. Dispatchers.Default runs children on the shared
     * background pool unless they switch context. Nothing in this file cancels the scope.
     */
    @SingleIn(AppScope::class)
    @Provides
    @AppCoroutineScope
    fun providesAppCoroutineScope(): CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /**
     * One instance per graph. The context given here is the only external input; every other
     * dependency is built from it or from the providers in the init steps.
     */
    @MetroImplMarker
    class Impl(
        context: Context
    ) : AppGraph, CacheCleanerBindings, CallBindings, CallAnalyticsBindings, LocationBindings, PinUnlockBindings,
        QrCodeLoginGraph.Factory, RageshakeBindings, NotificationBroadcastReceiverBindings,
        TestNotificationReceiverBinding, VectorFirebaseMessagingServiceBindings, VectorUnifiedPushMessagingReceiverBindings,
        AnalyticsProvidersBindings, AppBindings, ApplicationBindings {
        /**
         * Each lateinit provider is assigned once inside an init function. Reading one before its
         * assignment throws UninitializedPropertyAccessException. This is why the order of
         * assignments across and within the init functions matters. Fields wrapped in
         * DoubleCheck.provider hand out one shared instance for the life of this graph; the rest
         * build a fresh object on every get().
         */
        private lateinit var aESEncryptionDecryptionServiceProvider: Provider<AESEncryptionDecryptionService>
        private lateinit var accountProviderDataSourceProvider: Provider<AccountProviderDataSource>
        private lateinit var androidClipboardHelperProvider: Provider<AndroidClipboardHelper>
        private lateinit var androidStringProvider: Provider<AndroidStringProvider>
        private lateinit var dataStorePushClientSecretStoreProvider: Provider<DataStorePushClientSecretStore>
        private lateinit var databaseSessionStoreProvider: Provider<DatabaseSessionStore>
        private lateinit var defaultActiveCallManagerProvider: Provider<DefaultActiveCallManager>
        private lateinit var defaultActiveNotificationsProvider: Provider<DefaultActiveNotificationsProvider>
        private lateinit var defaultActiveRoomsHolderProvider: Provider<DefaultActiveRoomsHolder>
        private lateinit var defaultAnalyticsServiceProvider: Provider<DefaultAnalyticsService>
        private lateinit var defaultAnnouncementServiceProvider: Provider<DefaultAnnouncementService>
        private lateinit var defaultAnnouncementStoreProvider: Provider<DefaultAnnouncementStore>
        private lateinit var defaultAppNavigationStateServiceProvider: Provider<DefaultAppNavigationStateService>
        private lateinit var defaultAppPreferencesStoreProvider: Provider<DefaultAppPreferencesStore>
        private lateinit var defaultApplicationInfoLoggerProvider: Provider<DefaultApplicationInfoLogger>
        private lateinit var defaultBiometricAuthenticatorManagerProvider: Provider<DefaultBiometricAuthenticatorManager>
        private lateinit var defaultBugReporterProvider: Provider<DefaultBugReporter>
        private lateinit var defaultBugReporterUrlProvider: Provider<DefaultBugReporterUrlProvider>
        private lateinit var defaultBuildVersionSdkIntProvider: Provider<DefaultBuildVersionSdkIntProvider>
        private lateinit var defaultCacheServiceProvider: Provider<DefaultCacheService>
        private lateinit var defaultCallAnalyticCredentialsProvider: Provider<DefaultCallAnalyticCredentialsProvider>
        private lateinit var defaultCallNotificationEventResolverProvider: Provider<DefaultCallNotificationEventResolver>
        private lateinit var defaultCurrentCallServiceProvider: Provider<DefaultCurrentCallService>
        private lateinit var defaultDateTimeObserverProvider: Provider<DefaultDateTimeObserver>
        private lateinit var defaultDurationFormatterProvider: Provider<DefaultDurationFormatter>
        private lateinit var defaultElementCallControllersProvider: Provider<DefaultElementCallControllers>
        private lateinit var defaultElementCallEntryPointProvider: Provider<DefaultElementCallEntryPoint>
        private lateinit var defaultElementClassicConnectionProvider: Provider<DefaultElementClassicConnection>
        private lateinit var defaultEmojibaseProvider: Provider<DefaultEmojibaseProvider>
        private lateinit var defaultEnterpriseServiceProvider: Provider<DefaultEnterpriseService>
        private lateinit var defaultFeatureFlagServiceProvider: Provider<DefaultFeatureFlagService>
        private lateinit var defaultFetchPushForegroundServiceManagerProvider: Provider<DefaultFetchPushForegroundServiceManager>
        private lateinit var defaultImageLoaderHolderProvider: Provider<DefaultImageLoaderHolder>
        private lateinit var defaultIntentProvider: Provider<DefaultIntentProvider>
        private lateinit var defaultIsEnterpriseBuildProvider: Provider<DefaultIsEnterpriseBuild>
        private lateinit var defaultJsonProvider: Provider<DefaultJsonProvider>
        private lateinit var defaultLocaleChangeObserverProvider: Provider<DefaultLocaleChangeObserver>
        private lateinit var defaultLockScreenServiceProvider: Provider<DefaultLockScreenService>
        private lateinit var defaultLogFolderProvider: Provider<DefaultLogFolderProvider>
        private lateinit var defaultMutableBatteryOptimizationStoreProvider: Provider<DefaultMutableBatteryOptimizationStore>
        private lateinit var defaultNetworkMonitorProvider: Provider<DefaultNetworkMonitor>
        private lateinit var defaultNotificationBitmapLoaderProvider: Provider<DefaultNotificationBitmapLoader>
        private lateinit var defaultNotificationChannelsProvider: Provider<DefaultNotificationChannels>
        private lateinit var defaultNotificationCreatorProvider: Provider<DefaultNotificationCreator>
        private lateinit var defaultNotificationDisplayerProvider: Provider<DefaultNotificationDisplayer>
        private lateinit var defaultNotificationDrawerManagerProvider: Provider<DefaultNotificationDrawerManager>
        private lateinit var defaultOAuthActionFlowProvider: Provider<DefaultOAuthActionFlow>
        private lateinit var defaultOnNotifiableEventReceivedProvider: Provider<DefaultOnNotifiableEventReceived>
        private lateinit var defaultPermissionStateProvider: Provider<DefaultPermissionStateProvider>
        private lateinit var defaultPermissionsStoreProvider: Provider<DefaultPermissionsStore>
        private lateinit var defaultPinCodeManagerProvider: Provider<DefaultPinCodeManager>
        private lateinit var defaultPreferencesDataStoreFactoryProvider: Provider<DefaultPreferencesDataStoreFactory>
        private lateinit var defaultPushDataStoreProvider: Provider<DefaultPushDataStore>
        private lateinit var defaultPushServiceProvider: Provider<DefaultPushService>
        private lateinit var defaultRageShakeProvider: Provider<DefaultRageShake>
        private lateinit var defaultScreenshotHolderProvider: Provider<DefaultScreenshotHolder>
        private lateinit var defaultSeenInvitesStoreFactoryProvider: Provider<DefaultSeenInvitesStoreFactory>
        private lateinit var defaultSessionObserverProvider: Provider<DefaultSessionObserver>
        private lateinit var defaultSystemClockProvider: Provider<DefaultSystemClock>
        private lateinit var defaultSystemNotificationsEnabledProvider: Provider<DefaultSystemNotificationsEnabledProvider>
        private lateinit var defaultUserAgentProvider: Provider<DefaultUserAgentProvider>
        private lateinit var defaultUserPushStoreFactoryProvider: Provider<DefaultUserPushStoreFactory>
        private lateinit var defaultWorkManagerSchedulerProvider: Provider<DefaultWorkManagerScheduler>
        private lateinit var deviceUnlockCallbackHolderProvider: Provider<DeviceUnlockCallbackHolder>
        private lateinit var elementXCallAnalyticsProvider: Provider<ElementXCallAnalytics>
        private lateinit var fullScreenIntentPermissionsPresenterProvider: Provider<FullScreenIntentPermissionsPresenter>
        private lateinit var keyStoreSecretKeyRepositoryProvider: Provider<KeyStoreSecretKeyRepository>
        private lateinit var liveLocationSharingCoordinatorProvider: Provider<LiveLocationSharingCoordinator>
        // Assigned in init2 from the authentication service, so init() cannot use it.
        // Notification, call and bug report wiring from init3 onward all receive this cached
        // provider.
        private lateinit var matrixSessionCacheProvider: Provider<MatrixSessionCache>
        private lateinit var notificationActionIdsProvider: Provider<NotificationActionIds>
        private lateinit var notificationClickHandlerProvider: Provider<NotificationClickHandler>
        private lateinit var preferencesCrashDataStoreProvider: Provider<PreferencesCrashDataStore>
        private lateinit var preferencesLockScreenStoreProvider: Provider<PreferencesLockScreenStore>
        // Assigned first in init() because most later wiring takes this scope, from the network
        // monitor to the bug reporter and the per-session content scanner.
        private lateinit var providesAppCoroutineScopeProvider: Provider<CoroutineScope>
        private lateinit var providesAppForegroundStateServiceProvider: Provider<AppForegroundStateService>
        // Cached, so the user agent, notification action ids, feature flags, tracing, node
        // presenters and bug reporter all see the same BuildMeta object.
        private lateinit var providesBuildMetaProvider: Provider<BuildMeta>
        private lateinit var providesBuildTypeProvider: Provider<BuildType>
        private lateinit var providesCacheDirectoryProvider: Provider<File>
        private lateinit var providesCoroutineDispatchersProvider: Provider<CoroutineDispatchers>
        private lateinit var providesLocaleProvider: Provider<Locale>
        private lateinit var providesLockScreenConfigProvider: Provider<LockScreenConfig>
        private lateinit var providesNotificationManagerCompatProvider: Provider<NotificationManagerCompat>
        // Cached, so the Retrofit factory and the bug reporter share one OkHttp client and with it
        // one connection pool.
        private lateinit var providesOkHttpClientProvider: Provider<OkHttpClient>
        private lateinit var providesPushDatabaseProvider: Provider<PushDatabase>
        // Cached, so the session store and everything above it work over a single database object.
        private lateinit var providesSessionDatabaseProvider: Provider<SessionDatabase>
        private lateinit var providesSharedPreferencesProvider: Provider<SharedPreferences>
        private lateinit var providesSnackbarDispatcherProvider: Provider<SnackbarDispatcher>
        private lateinit var providesWorkManagerProvider: Provider<WorkManager>
        private lateinit var retrofitFactoryProvider: Provider<RetrofitFactory>
        private lateinit var rustClientBuilderProvider: Provider<RustClientBuilderProvider>
        private lateinit var rustMatrixAuthenticationServiceProvider: Provider<RustMatrixAuthenticationService>
        private lateinit var rustSdkMetadataProvider: Provider<RustSdkMetadata>
        private lateinit var rustTracingServiceProvider: Provider<RustTracingService>
        private lateinit var unifiedPushRemovedGatewayThrottlerProvider: Provider<UnifiedPushRemovedGatewayThrottler>

        // Wraps the constructor's Context so it can go wherever a Provider<Context> is expected;
        // each call returns that same object. Kotlin runs property initializers and init blocks in
        // textual order, so this must stay above the init block. Moved below it, the field would
        // still be null when init() reads it.
        private val contextInstanceProvider = InstanceFactory(context)

        // Runs the five wiring steps in a fixed order, and a later step may name any field
        // assigned in an earlier one. For example, init5 passes retrofitFactoryProvider from
        // init4, and init3 passes matrixSessionCacheProvider from init2. Swapping two calls makes
        // the first read of an unassigned lateinit field throw
        // UninitializedPropertyAccessException while the graph is constructed.
        init {
            init()
            init2()
            init3()
            init4()
            init5()
        }

        // Wires up the app-scoped providers in dependency order.
        private fun init() {
            // The scope goes first because the network monitor, session observer and navigation
            // state service below all take its provider. Passing a lateinit field as an argument
            // reads the field at once, even though the object behind it is built later.
            this.providesAppCoroutineScopeProvider =
                DoubleCheck.provider(AppBindingContainer.ProvidesAppCoroutineScopeMetroFactory.create())
            // Cached, so one SharedPreferences object is opened from the application Context on
            // the first get and returned afterwards.
            this.providesSharedPreferencesProvider =
                DoubleCheck.provider(AppBindingContainer.ProvidesSharedPreferencesMetroFactory.create(contextInstanceProvider))
            // Not wrapped in DoubleCheck, so each get runs the providing function again. Consumers
            // hold whatever that call returned.
            this.providesNotificationManagerCompatProvider =
                PushBindingContainer.Companion.ProvidesNotificationManagerCompatMetroFactory.create(contextInstanceProvider)
            // Cached monitor that needs the scope, so it cannot move above the scope assignment.
            this.defaultNetworkMonitorProvider =
                DoubleCheck.provider(DefaultNetworkMonitor.MetroFactory.create(contextInstanceProvider, providesAppCoroutineScopeProvider))
            // Cached dispatchers, shared by the session store, observer, notification channels,
            // login services, bug reporter and emoji provider.
            this.providesCoroutineDispatchersProvider =
                DoubleCheck.provider(AppBindingContainer.ProvidesCoroutineDispatchersMetroFactory.create())
            // The database is assigned before the store because DatabaseSessionStore's factory
            // takes this provider as an argument.
            this.providesSessionDatabaseProvider =
                DoubleCheck.provider(SessionStorageBindingContainer.ProvidesSessionDatabaseMetroFactory.create(contextInstanceProvider))
            // The app's single session store. The sessionStore accessors of Impl and of every
            // SessionGraphImpl return this cached object. Notification, login, push, node and bug
            // report wiring all receive this provider.
            this.databaseSessionStoreProvider =
                DoubleCheck.provider(DatabaseSessionStore.MetroFactory.create(providesSessionDatabaseProvider, providesCoroutineDispatchersProvider))
            // Cached observer over the session store. The work scheduler, lock screen,
            // notification drawer, push service and seen-invites store take it later, so it must
            // stay ahead of all of them.
            this.defaultSessionObserverProvider =
                DoubleCheck.provider(DefaultSessionObserver.MetroFactory.create(databaseSessionStoreProvider, providesAppCoroutineScopeProvider, providesCoroutineDispatchersProvider))
            // One cached DataStore factory, shared by the announcement, app preferences, lock
            // screen, push, crash, permission and account-history stores built later.
            this.defaultPreferencesDataStoreFactoryProvider =
                DoubleCheck.provider(DefaultPreferencesDataStoreFactory.MetroFactory.create(contextInstanceProvider))
            // Uncached; the only consumer in this graph is the BuildMeta factory two statements
            // below.
            this.defaultIsEnterpriseBuildProvider =
                DefaultIsEnterpriseBuild.MetroFactory.create()
            // The build type and enterprise flag must exist before BuildMeta, whose factory reads
            // both together with the Context.
            this.providesBuildTypeProvider =
                DoubleCheck.provider(AppBindingContainer.ProvidesBuildTypeMetroFactory.create())
            this.providesBuildMetaProvider =
                DoubleCheck.provider(AppBindingContainer.ProvidesBuildMetaMetroFactory.create(contextInstanceProvider, providesBuildTypeProvider, defaultIsEnterpriseBuildProvider))
            // Uncached, so this graph keeps no instance of its own. Whether the navigation state,
            // lock screen and call manager share one foreground service depends on what the
            // providing function returns.
            this.providesAppForegroundStateServiceProvider =
                AppNavStateBindingContainer.ProvidesAppForegroundStateServiceMetroFactory.create(contextInstanceProvider)
            // Cached navigation state service, which receives the foreground service and the app
            // scope.
            this.defaultAppNavigationStateServiceProvider =
                DoubleCheck.provider(DefaultAppNavigationStateService.MetroFactory.create(providesAppForegroundStateServiceProvider, providesAppCoroutineScopeProvider))
            // Neither the announcement store nor the service below is cached. The presenter
            // factory nested in the service wiring reads the same store provider, so the service
            // and the presenter get their stores from separate get() calls.
            this.defaultAnnouncementStoreProvider =
                DefaultAnnouncementStore.MetroFactory.create(defaultPreferencesDataStoreFactoryProvider)
            this.defaultAnnouncementServiceProvider =
                DefaultAnnouncementService.MetroFactory.create(defaultAnnouncementStoreProvider, AnnouncementPresenter.MetroFactory.create(defaultAnnouncementStoreProvider))
            // Cached Json provider; the Retrofit factory in init4 uses this same instance.
            this.defaultJsonProvider =
                DoubleCheck.provider(DefaultJsonProvider.MetroFactory.create())
            // Uncached, so each get calls the providing function again.
            this.providesCacheDirectoryProvider =
                AppBindingContainer.ProvidesCacheDirectoryMetroFactory.create(contextInstanceProvider)
            // Cached flag service fed by two sets built in this class: an empty set of
            // FeatureFlagProvider and a one-element set of FeaturesProvider. Call controllers, the
            // call entry point and nothing earlier depend on it.
            this.defaultFeatureFlagServiceProvider =
                DoubleCheck.provider(DefaultFeatureFlagService.MetroFactory.create(getSetOfFeatureFlagProvider(), providesBuildMetaProvider, getSetOfFeaturesProvider()))
            // Uncached client builder provider, shared by the authentication service and the login
            // compatibility checker.
            this.rustClientBuilderProvider =
                RustClientBuilderProvider.MetroFactory.create()
            this.providesWorkManagerProvider =
                DoubleCheck.provider(WorkManagerBindingContainer.ProvidesWorkManagerMetroFactory.create(contextInstanceProvider))
            // WorkManager is cached. The scheduler over it also takes the session observer
            // assigned earlier in this step.
            this.defaultWorkManagerSchedulerProvider =
                DoubleCheck.provider(DefaultWorkManagerScheduler.MetroFactory.create(providesWorkManagerProvider, defaultSessionObserverProvider))
            // Uncached clock, passed to the pending-intent and action factories, the call manager
            // and live location.
            this.defaultSystemClockProvider =
                DefaultSystemClock.MetroFactory.create()
            this.rustSdkMetadataProvider =
                RustSdkMetadata.MetroFactory.create()
            // Built once from BuildMeta and the SDK metadata, both assigned above, and then reused
            // by the bug reporter.
            this.defaultUserAgentProvider =
                DoubleCheck.provider(DefaultUserAgentProvider.MetroFactory.create(providesBuildMetaProvider, rustSdkMetadataProvider))
        }

        // Wires the strings, enterprise, preferences, analytics, media and session providers that
        // the notification and call providers of init3 read.
        private fun init2() {
            // Uncached wrapper over the application Context. Notification channels, the creators
            // and every action factory in init3 take this provider.
            androidStringProvider = AndroidStringProvider.MetroFactory.create(contextInstanceProvider)
            // Cached enterprise service. It is read by notification channels, the renderer, push
            // unregistration, bug report paths, the log folder and the account provider source.
            defaultEnterpriseServiceProvider = DoubleCheck.provider(DefaultEnterpriseService.MetroFactory.create())
            // Uncached store over the shared DataStore factory. Notification channels, call
            // controllers, the account provider source and the media settings presenter read it.
            defaultAppPreferencesStoreProvider = DefaultAppPreferencesStore.MetroFactory.create(providesBuildMetaProvider, defaultPreferencesDataStoreFactoryProvider)
            defaultAnalyticsServiceProvider = DoubleCheck.provider(DefaultAnalyticsService.MetroFactory.create())
            defaultImageLoaderHolderProvider = DoubleCheck.provider(DefaultImageLoaderHolder.MetroFactory.create())
            // Uncached bitmap loader, handed separately to the notification creator, the room
            // message creator and the ringing call creator.
            defaultNotificationBitmapLoaderProvider = DefaultNotificationBitmapLoader.MetroFactory.create()
            defaultCallNotificationEventResolverProvider = DefaultCallNotificationEventResolver.MetroFactory.create()
            // Cached, so the call manager and the call controllers in init3 share one current-call
            // service object.
            defaultCurrentCallServiceProvider = DoubleCheck.provider(DefaultCurrentCallService.MetroFactory.create())
            // The session directories come from this graph's own provides.
            rustMatrixAuthenticationServiceProvider = DoubleCheck.provider(
                RustMatrixAuthenticationService.MetroFactory.create(
                    provider { providesSessionsFilesDirectory(contextInstanceProvider()) },
                    provider { providesSessionsCacheDirectory(contextInstanceProvider()) },
                    databaseSessionStoreProvider,
                    rustClientBuilderProvider,
                    providesCoroutineDispatchersProvider,
                )
            )
            // The session cache is built over the authentication service assigned just above, and
            // swapping the two would read an unassigned field. Both are cached, so every consumer
            // in this graph shares one session cache.
            matrixSessionCacheProvider = DoubleCheck.provider(MatrixSessionCache.MetroFactory.create(rustMatrixAuthenticationServiceProvider))
        }

        // Wires the lock screen, notification, call, location and push providers.
        private fun init3() {
            // Uncached config, read by the lock screen store, the biometric manager and the lock
            // screen service.
            providesLockScreenConfigProvider = LockScreenConfigBindingContainer.ProvidesLockScreenConfigMetroFactory.create()
            // Uncached store over the shared DataStore factory and the lock screen config. Each
            // get yields a new store object.
            preferencesLockScreenStoreProvider = PreferencesLockScreenStore.MetroFactory.create(defaultPreferencesDataStoreFactoryProvider,
                providesLockScreenConfigProvider)
            // Uncached, so each get builds a new AES service object for its consumer.
            aESEncryptionDecryptionServiceProvider = AESEncryptionDecryptionService.MetroFactory.create()
            // Cached, so the biometric manager and the PIN manager share one key repository. Its
            // key store comes from a CryptographyBindingContainer factory that this graph does not
            // cache.
            keyStoreSecretKeyRepositoryProvider = DoubleCheck.provider(KeyStoreSecretKeyRepository.MetroFactory.create(CryptographyBindingContainer.ProvidesAndroidKeyStoreMetroFactory.create()))
            defaultBiometricAuthenticatorManagerProvider = DoubleCheck.provider(DefaultBiometricAuthenticatorManager.MetroFactory.create(contextInstanceProvider,
                preferencesLockScreenStoreProvider, providesLockScreenConfigProvider,
                aESEncryptionDecryptionServiceProvider, keyStoreSecretKeyRepositoryProvider,
                providesAppCoroutineScopeProvider))
            // The PIN manager is assigned before the lock screen service, which takes it as an
            // argument.
            defaultPinCodeManagerProvider = DoubleCheck.provider(DefaultPinCodeManager.MetroFactory.create(keyStoreSecretKeyRepositoryProvider,
                aESEncryptionDecryptionServiceProvider, preferencesLockScreenStoreProvider))
            // Needs the PIN and biometric managers assigned above. It also observes sessions and
            // app foreground state through providers from init().
            defaultLockScreenServiceProvider = DoubleCheck.provider(DefaultLockScreenService.MetroFactory.create(providesLockScreenConfigProvider,
                preferencesLockScreenStoreProvider, defaultPinCodeManagerProvider,
                providesAppCoroutineScopeProvider, defaultSessionObserverProvider,
                providesAppForegroundStateServiceProvider, defaultBiometricAuthenticatorManagerProvider))
            // Uncached view of posted notifications, built over the notification manager provider.
            defaultActiveNotificationsProvider = DefaultActiveNotificationsProvider.MetroFactory.create(providesNotificationManagerCompatProvider)
            defaultNotificationDisplayerProvider = DefaultNotificationDisplayer.MetroFactory.create(contextInstanceProvider,
                providesNotificationManagerCompatProvider)
            // Cached, so the channel set is built once per graph from strings, enterprise
            // settings, app preferences and dispatchers.
            defaultNotificationChannelsProvider = DoubleCheck.provider(DefaultNotificationChannels.MetroFactory.create(providesNotificationManagerCompatProvider,
                androidStringProvider, contextInstanceProvider,
                defaultEnterpriseServiceProvider, defaultAppPreferencesStoreProvider,
                providesCoroutineDispatchersProvider))
            // Uncached intent provider, paired with a fresh deep link creator factory each time
            // this wiring runs.
            defaultIntentProvider = DefaultIntentProvider.MetroFactory.create(contextInstanceProvider,
                DefaultDeepLinkCreator.MetroFactory.create())
            // Uncached ids derived from BuildMeta, shared as a provider by the pending-intent
            // factory and every action factory below.
            notificationActionIdsProvider = NotificationActionIds.MetroFactory.create(providesBuildMetaProvider)
            // Uncached, so each get builds a new creator with fresh pending-intent and action
            // factories (mark as read, quick reply, accept and reject invitation), all over the
            // same Context, action ids and clock. The data factory, the message creators and the
            // unregistration handler in init5 all receive this provider.
            defaultNotificationCreatorProvider = DefaultNotificationCreator.MetroFactory.create(contextInstanceProvider,
                defaultNotificationChannelsProvider, androidStringProvider,
                providesBuildMetaProvider,
                PendingIntentFactory.MetroFactory.create(contextInstanceProvider,
                    defaultIntentProvider, defaultSystemClockProvider,
                    notificationActionIdsProvider),
                MarkAsReadActionFactory.MetroFactory.create(contextInstanceProvider,
                    notificationActionIdsProvider, androidStringProvider,
                    defaultSystemClockProvider),
                QuickReplyActionFactory.MetroFactory.create(contextInstanceProvider,
                    notificationActionIdsProvider, androidStringProvider,
                    defaultSystemClockProvider), defaultNotificationBitmapLoaderProvider,
                AcceptInvitationActionFactory.MetroFactory.create(contextInstanceProvider,
                    notificationActionIdsProvider, androidStringProvider,
                    defaultSystemClockProvider),
                RejectInvitationActionFactory.MetroFactory.create(contextInstanceProvider,
                    notificationActionIdsProvider, androidStringProvider,
                    defaultSystemClockProvider))
            // Cached drawer manager built on a chain of displayer, renderer, notification data
            // factory, room and summary message creators, and a checker for rooms shared with
            // another account. That checker reads the session store and the session cache, so this
            // step must follow init2.
            defaultNotificationDrawerManagerProvider = DoubleCheck.provider(DefaultNotificationDrawerManager.MetroFactory.create(defaultNotificationDisplayerProvider,
                NotificationRenderer.MetroFactory.create(defaultNotificationDisplayerProvider,
                    DefaultNotificationDataFactory.MetroFactory.create(defaultNotificationCreatorProvider,
                        DefaultRoomGroupMessageCreator.MetroFactory.create(defaultNotificationBitmapLoaderProvider,
                            androidStringProvider, defaultNotificationCreatorProvider,
                            DefaultRoomSharedWithOtherAccountChecker.MetroFactory.create(databaseSessionStoreProvider,
                                matrixSessionCacheProvider)),
                        DefaultSummaryGroupMessageCreator.MetroFactory.create(androidStringProvider,
                            defaultNotificationCreatorProvider), defaultActiveNotificationsProvider),
                    defaultEnterpriseServiceProvider, databaseSessionStoreProvider,
                    defaultAnalyticsServiceProvider), defaultAppNavigationStateServiceProvider,
                providesAppCoroutineScopeProvider, matrixSessionCacheProvider,
                defaultImageLoaderHolderProvider, defaultActiveNotificationsProvider,
                defaultLockScreenServiceProvider, defaultSessionObserverProvider))
            // Cached call manager. Its missed-call handler needs the drawer manager assigned on
            // the previous statement, so the two must stay in this order.
            defaultActiveCallManagerProvider = DoubleCheck.provider(DefaultActiveCallManager.MetroFactory.create(contextInstanceProvider,
                providesAppCoroutineScopeProvider,
                DefaultOnMissedCallNotificationHandler.MetroFactory.create(matrixSessionCacheProvider,
                    defaultNotificationDrawerManagerProvider, defaultCallNotificationEventResolverProvider),
                RingingCallNotificationCreator.MetroFactory.create(contextInstanceProvider,
                    matrixSessionCacheProvider, defaultImageLoaderHolderProvider,
                    defaultNotificationBitmapLoaderProvider), providesNotificationManagerCompatProvider,
                matrixSessionCacheProvider, defaultCurrentCallServiceProvider,
                providesAppForegroundStateServiceProvider, defaultImageLoaderHolderProvider,
                defaultSystemClockProvider))
            defaultCallAnalyticCredentialsProvider = DefaultCallAnalyticCredentialsProvider.MetroFactory.create()
            // Cached holder, so every consumer sees one shared set of active rooms.
            defaultActiveRoomsHolderProvider = DoubleCheck.provider(DefaultActiveRoomsHolder.MetroFactory.create())
            // Cached call analytics, fed by the analytics service and a one-element set of client
            // factories. That set's provider is built by
            // getSetOfCallAnalyticsClientFactoryProvider during this call.
            elementXCallAnalyticsProvider = DoubleCheck.provider(ElementXCallAnalytics.MetroFactory.create(providesAppCoroutineScopeProvider,
                defaultAnalyticsServiceProvider, getSetOfCallAnalyticsClientFactoryProvider()))
            // Cached controllers. They depend on the call manager and call analytics assigned just
            // above, and on the feature flag service from init().
            defaultElementCallControllersProvider = DoubleCheck.provider(DefaultElementCallControllers.MetroFactory.create(contextInstanceProvider,
                matrixSessionCacheProvider,
                DefaultMatrixRtcBackendFactory.MetroFactory.create(providesCoroutineDispatchersProvider),
                defaultCurrentCallServiceProvider, defaultActiveCallManagerProvider,
                providesAppForegroundStateServiceProvider, defaultAppPreferencesStoreProvider,
                defaultFeatureFlagServiceProvider, elementXCallAnalyticsProvider))
            // Uncached entry point. Each get builds one that wraps a new native entry point over
            // the cached call controllers.
            defaultElementCallEntryPointProvider = DefaultElementCallEntryPoint.MetroFactory.create(contextInstanceProvider,
                defaultActiveCallManagerProvider,
                DefaultNativeCallEntryPoint.MetroFactory.create(contextInstanceProvider,
                    defaultElementCallControllersProvider, providesAppCoroutineScopeProvider),
                defaultFeatureFlagServiceProvider, providesAppCoroutineScopeProvider)
            // Cached coordinator, built from the Context and the clock.
            liveLocationSharingCoordinatorProvider = DoubleCheck.provider(LiveLocationSharingCoordinator.MetroFactory.create(contextInstanceProvider,
                defaultSystemClockProvider))
            // Uncached, so each get yields a new receiver that forwards into the cached drawer
            // manager on the app scope.
            defaultOnNotifiableEventReceivedProvider = DefaultOnNotifiableEventReceived.MetroFactory.create(defaultNotificationDrawerManagerProvider,
                providesAppCoroutineScopeProvider)
            notificationClickHandlerProvider = DoubleCheck.provider(NotificationClickHandler.MetroFactory.create())
            defaultFetchPushForegroundServiceManagerProvider = DoubleCheck.provider(DefaultFetchPushForegroundServiceManager.MetroFactory.create(contextInstanceProvider))
            // Cached push history database, opened from the application Context on first get.
            providesPushDatabaseProvider = DoubleCheck.provider(PushHistoryBindingContainer.ProvidesPushDatabaseMetroFactory.create(contextInstanceProvider))
        }

        // Wires the network, push store, battery and locale providers that init5 reads.
        private fun init4() {
            // Cached client; see the field note on sharing.
            providesOkHttpClientProvider = DoubleCheck.provider(NetworkBindingContainer.ProvidesOkHttpClientMetroFactory.create())
            // Uncached Retrofit factory over the shared OkHttp client and Json. The push gateway
            // API factory in init5 reads it.
            retrofitFactoryProvider = RetrofitFactory.MetroFactory.create(providesOkHttpClientProvider, defaultJsonProvider)
            // Cached, so the push service and the current-push-provider lookup share one user push
            // store factory.
            defaultUserPushStoreFactoryProvider = DoubleCheck.provider(DefaultUserPushStoreFactory.MetroFactory.create(defaultPreferencesDataStoreFactoryProvider))
            dataStorePushClientSecretStoreProvider = DoubleCheck.provider(DataStorePushClientSecretStore.MetroFactory.create())
            defaultPushDataStoreProvider = DoubleCheck.provider(DefaultPushDataStore.MetroFactory.create())
            // The client secret, push data and battery optimization stores are each cached, so the
            // push service in init5 receives one shared object of each.
            defaultMutableBatteryOptimizationStoreProvider = DoubleCheck.provider(DefaultMutableBatteryOptimizationStore.MetroFactory.create())
            defaultLocaleChangeObserverProvider = DoubleCheck.provider(DefaultLocaleChangeObserver.MetroFactory.create())
            // The locale is uncached, so the duration formatter gets whatever the providing
            // function returns when the formatter is built. The locale change observer beside it
            // is cached.
            providesLocaleProvider = DateFormatterBindingContainer.ProvidesLocaleMetroFactory.create()
            // Uncached SDK level provider, read by the full-screen-intent permission presenter.
            defaultBuildVersionSdkIntProvider = DefaultBuildVersionSdkIntProvider.MetroFactory.create()
        }

        // Wires the push, invite, login, rageshake, formatting and permission providers.
        private fun init5() {
            // Cached push service. Its test push sends through a gateway request built on the
            // Retrofit factory from init4. Its push provider set comes from getSetOfPushProvider.
            // The unregistered handler reuses the uncached notification creator and displayer from
            // init3.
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
            // Cached throttler that runs on the app scope.
            unifiedPushRemovedGatewayThrottlerProvider = DoubleCheck.provider(
                UnifiedPushRemovedGatewayThrottler.MetroFactory.create(providesAppCoroutineScopeProvider)
            )
            // Uncached, so inject(application) and the bug reporter each get their own logger
            // built from the Context and SDK metadata. It is assigned here, ahead of the bug
            // reporter that takes it.
            defaultApplicationInfoLoggerProvider = DefaultApplicationInfoLogger.MetroFactory.create(
                contextInstanceProvider,
                rustSdkMetadataProvider,
            )
            // Cached store factory, built from the Context and the session observer.
            defaultSeenInvitesStoreFactoryProvider = DoubleCheck.provider(
                DefaultSeenInvitesStoreFactory.MetroFactory.create(
                    contextInstanceProvider,
                    defaultSessionObserverProvider,
                )
            )
            deviceUnlockCallbackHolderProvider = DoubleCheck.provider(DeviceUnlockCallbackHolder.MetroFactory.create())
            // Cached data source over enterprise settings, app preferences and the app scope.
            accountProviderDataSourceProvider = DoubleCheck.provider(
                AccountProviderDataSource.MetroFactory.create(
                    defaultEnterpriseServiceProvider,
                    defaultAppPreferencesStoreProvider,
                    providesAppCoroutineScopeProvider,
                )
            )
            // Cached connection that receives a service binder over the Context, the
            // authentication service from init2, and a login compatibility checker sharing the
            // client builder and dispatchers.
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
            defaultCacheServiceProvider = DoubleCheck.provider(DefaultCacheService.MetroFactory.create())
            // Cached, built over the notification manager provider from init().
            defaultSystemNotificationsEnabledProvider = DoubleCheck.provider(
                DefaultSystemNotificationsEnabledProvider.MetroFactory.create(providesNotificationManagerCompatProvider)
            )
            // Uncached crash store over the shared DataStore factory; the bug reporter below
            // receives this provider.
            preferencesCrashDataStoreProvider = PreferencesCrashDataStore.MetroFactory.create(defaultPreferencesDataStoreFactoryProvider)
            // Uncached URL provider, built from an app-name provider, enterprise settings and the
            // session store.
            defaultBugReporterUrlProvider = DefaultBugReporterUrlProvider.MetroFactory.create(
                DefaultBugReportAppNameProvider.MetroFactory.create(),
                defaultEnterpriseServiceProvider,
                databaseSessionStoreProvider,
            )
            defaultLogFolderProvider = DefaultLogFolderProvider.MetroFactory.create(
                defaultEnterpriseServiceProvider,
                databaseSessionStoreProvider,
            )
            // Cached screenshot holder, so the bug reporter and any other reader share one object.
            defaultScreenshotHolderProvider = DoubleCheck.provider(
                DefaultScreenshotHolder.MetroFactory.create(contextInstanceProvider)
            )
            // Uncached tracing service, derived from BuildMeta.
            rustTracingServiceProvider = RustTracingService.MetroFactory.create(providesBuildMetaProvider)
            // Cached bug reporter taking fifteen providers from all five steps, including the
            // logger assigned earlier in this same function. It must stay after every one of them.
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
            defaultRageShakeProvider = DoubleCheck.provider(DefaultRageShake.MetroFactory.create(contextInstanceProvider))
            androidClipboardHelperProvider = DoubleCheck.provider(AndroidClipboardHelper.MetroFactory.create(contextInstanceProvider))
            defaultDateTimeObserverProvider = DoubleCheck.provider(DefaultDateTimeObserver.MetroFactory.create(contextInstanceProvider))
            // Cached formatter over the locale observer and locale provider from init4.
            defaultDurationFormatterProvider = DoubleCheck.provider(
                DefaultDurationFormatter.MetroFactory.create(
                    defaultLocaleChangeObserverProvider,
                    providesLocaleProvider,
                )
            )
            // Cached, so every reader shares one snackbar dispatcher.
            providesSnackbarDispatcherProvider = DoubleCheck.provider(AppBindingContainer.ProvidesSnackbarDispatcherMetroFactory.create())
            // Cached emoji provider, built from the Context, dispatchers and the app scope.
            defaultEmojibaseProvider = DoubleCheck.provider(
                DefaultEmojibaseProvider.MetroFactory.create(
                    contextInstanceProvider,
                    providesCoroutineDispatchersProvider,
                    providesAppCoroutineScopeProvider,
                )
            )
            // Cached presenter built from the SDK level, an intent launcher over the Context,
            // BuildMeta, the notification manager and the DataStore factory.
            fullScreenIntentPermissionsPresenterProvider = DoubleCheck.provider(
                FullScreenIntentPermissionsPresenter.MetroFactory.create(
                    defaultBuildVersionSdkIntProvider,
                    DefaultExternalIntentLauncher.MetroFactory.create(contextInstanceProvider),
                    providesBuildMetaProvider,
                    providesNotificationManagerCompatProvider,
                    defaultPreferencesDataStoreFactoryProvider,
                )
            )
            defaultOAuthActionFlowProvider = DoubleCheck.provider(DefaultOAuthActionFlow.MetroFactory.create())
            // Uncached permissions store over the DataStore factory. The cached permission state
            // provider on the next statement takes it.
            defaultPermissionsStoreProvider = DefaultPermissionsStore.MetroFactory.create(defaultPreferencesDataStoreFactoryProvider)
            defaultPermissionStateProvider = DoubleCheck.provider(
                DefaultPermissionStateProvider.MetroFactory.create(
                    contextInstanceProvider,
                    defaultPermissionsStoreProvider,
                )
            )
        }

        // This property initializer runs after the init block, so every provider is assigned
        // before any session graph can be created. Each create call makes a new SessionGraphImpl,
        // whose cached objects live as long as that instance.
        override val sessionGraphFactory: SessionGraph.Factory = SessionGraph.Factory { matrixClient -> SessionGraphImpl(matrixClient) }

        // Recomputed on each read, and each read returns emptyMap().
        override val workerProviders: Map<KClass<out ListenableWorker>, MetroWorkerFactory.WorkerInstanceFactory<*>>
            get() = emptyMap()

        // Reads the cached store, so every read returns the same object that
        // SessionGraphImpl.sessionStore also returns.
        override val sessionStore: SessionStore
            get() = databaseSessionStoreProvider()

        // Reads the cached session cache assigned in init2.
        override val matrixSessionCache: MatrixSessionCache
            get() = matrixSessionCacheProvider()

        // Builds a new NativeCallScreenHost on every read from the cached call controllers and
        // lock screen service. Callers that need one instance should keep the value they read.
        override val nativeCallScreenHost: NativeCallScreenHost
            get() = DefaultNativeCallScreenHost.MetroFactory.create(defaultElementCallControllersProvider, defaultLockScreenServiceProvider).invoke()

        // The provider is uncached, so each read builds a new entry point, though its call manager
        // and call controllers are the shared cached ones.
        override val elementCallEntryPoint: ElementCallEntryPoint
            get() = defaultElementCallEntryPointProvider()

        // Each call builds a new set provider and invokes it, producing a set with one client
        // factory created from the Context, BuildMeta and analytic credentials.
        override fun callAnalyticsClientFactories(): Set<CallAnalyticsClientFactory> = getSetOfCallAnalyticsClientFactoryProvider().invoke()

        // Each call rebuilds the map provider with all its nested node and presenter factories,
        // then invokes it to return the map.
        override fun nodeFactories(): Map<KClass<out Node>, AssistedNodeFactory<*>> = getMapOfNodeFactoriesProvider().invoke()

        // The receiver has no injected members.
        override fun inject(receiver: VectorUnifiedPushMessagingReceiver) = Unit

        // Each call assigns a newly built logger, since its provider is uncached.
        override fun inject(application: ElementXApplication) {
            application.applicationInfoLogger = defaultApplicationInfoLoggerProvider()
        }

        // Empty set, so the feature flag service receives no FeatureFlagProvider from this graph.
        private fun getSetOfFeatureFlagProvider(): Provider<Set<FeatureFlagProvider>> = SetFactory.empty()

        // A set with exactly one member, DefaultFeaturesProvider. builder(1, 0) sizes the builder
        // for one single-element provider and no collection providers. A new provider is built
        // every time this function runs.
        private fun getSetOfFeaturesProvider(): Provider<Set<FeaturesProvider>> =
            SetFactory.builder<FeaturesProvider>(1, 0)
                .addProvider(DefaultFeaturesProvider.MetroFactory.create())
                .build()

        // Empty set, passed as the push provider set into the push service in init5.
        private fun getSetOfPushProvider(): Provider<Set<PushProvider>> = SetFactory.empty()

        // One-element set. init3 reads it for call analytics, and callAnalyticsClientFactories
        // calls it on each request, building a new provider each time.
        private fun getSetOfCallAnalyticsClientFactoryProvider(): Provider<Set<CallAnalyticsClientFactory>> =
            SetFactory.builder<CallAnalyticsClientFactory>(1, 0)
                .addProvider(PostHogCallAnalyticsClientFactory.MetroFactory.create(contextInstanceProvider, providesBuildMetaProvider, defaultCallAnalyticCredentialsProvider))
                .build()

        // The node factories that AppScope binding containers put into the map.
        private fun getMapOfNodeFactoriesProvider(): Provider<Map<KClass<out Node>, AssistedNodeFactory<*>>> =
            MapFactory.builder<KClass<out Node>, AssistedNodeFactory<*>>(6)
                .put(RootNode::class, RootNodeAssistedFactory.Impl.create(RootNode.MetroFactory.create()))
                .put(
                    OnBoardingNode::class,
                    OnBoardingNodeAssistedFactory.Impl.create(
                        OnBoardingNode.MetroFactory.create(
                            OnBoardingPresenter.Factory.Impl.create(
                                OnBoardingPresenter.MetroFactory.create(
                                    providesBuildMetaProvider,
                                    rustMatrixAuthenticationServiceProvider,
                                    SaveAccountProviderToHistory.MetroFactory.create(databaseSessionStoreProvider, defaultPreferencesDataStoreFactoryProvider),
                                )
                            )
                        )
                    ),
                )
                .put(FileViewerNode::class, FileViewerNodeAssistedFactory.Impl.create(FileViewerNode.MetroFactory.create()))
                .put(SignedOutFlowNode::class, SignedOutFlowNodeAssistedFactory.Impl.create(SignedOutFlowNode.MetroFactory.create()))
                .put(ViewFolderFlowNode::class, ViewFolderFlowNodeAssistedFactory.Impl.create(ViewFolderFlowNode.MetroFactory.create()))
                .put(
                    SignedOutNode::class,
                    SignedOutNodeAssistedFactory.Impl.create(SignedOutNode.MetroFactory.create(SignedOutPresenter.MetroFactory.create(databaseSessionStoreProvider))),
                )
                .put(
                    AccountSelectNode::class,
                    AccountSelectNodeAssistedFactory.Impl.create(
                        AccountSelectNode.MetroFactory.create(
                            AccountSelectPresenter.Factory.Impl.create(AccountSelectPresenter.MetroFactory.create(databaseSessionStoreProvider))
                        )
                    ),
                )
                .put(
                    OtherSessionVerificationNode::class,
                    OtherSessionVerificationNodeAssistedFactory.Impl.create(OtherSessionVerificationNode.MetroFactory.create()),
                )
                .put(
                    OtherSessionIncomingVerificationNode::class,
                    OtherSessionIncomingVerificationNodeAssistedFactory.Impl.create(OtherSessionIncomingVerificationNode.MetroFactory.create()),
                )
                .build()

        /**
         * The graph of one signed-in session, over this graph: it reaches the app's bindings
         * through the outer instance.
         */
        inner class SessionGraphImpl(
            matrixClient: MatrixClient,
        ) : SessionGraph {
            // Wraps the client this session graph was created for; every read returns that same
            // client.
            private val matrixClientInstanceProvider = InstanceFactory(matrixClient)

            // Cached per session graph, so there is one native call host for this client, built
            // over the app-wide call controllers of the outer Impl.
            private val defaultNativeCallHostProvider: Provider<DefaultNativeCallHost> =
                DoubleCheck.provider(DefaultNativeCallHost.MetroFactory.create(matrixClientInstanceProvider, defaultElementCallControllersProvider))

            // Cached per session graph. It is built from this client and the outer graph's app
            // scope and dispatchers, so the scope it receives is the app-wide one and is not tied
            // to this session graph.
            private val contentScannerServiceProvider: Provider<ContentScannerService> =
                DoubleCheck.provider(
                    ContentScannerBindingContainer.ProvidesContentScannerServiceMetroFactory.create(
                        matrixClientInstanceProvider, providesAppCoroutineScopeProvider, providesCoroutineDispatchersProvider,
                    )
                )

            // Returns the client this graph was created with, via the instance provider.
            override val matrixClient: MatrixClient
                get() = matrixClientInstanceProvider()

            // The first read builds the scanner, and later reads on this graph return that same
            // object.
            override val contentScannerService: ContentScannerService
                get() = contentScannerServiceProvider()

            // The first read builds the host, and later reads on this graph return that same
            // object.
            override val nativeCallHost: NativeCallHost
                get() = defaultNativeCallHostProvider()

            // Returns the outer graph's cached session store, so it is the same object that
            // Impl.sessionStore returns.
            override val sessionStore: SessionStore
                get() = databaseSessionStoreProvider()

            // The app's node factories and those that SessionScope binding containers add.
            override fun nodeFactories(): Map<KClass<out Node>, AssistedNodeFactory<*>> =
                MapFactory.builder<KClass<out Node>, AssistedNodeFactory<*>>(6)
                    .putAll(getMapOfNodeFactoriesProvider())
                    .put(DeveloperSettingsNode::class, DeveloperSettingsNodeAssistedFactory.Impl.create(DeveloperSettingsNode.MetroFactory.create()))
                    .put(
                        TroubleshootNotificationsNode::class,
                        TroubleshootNotificationsNodeAssistedFactory.Impl.create(TroubleshootNotificationsNode.MetroFactory.create()),
                    )
                    .put(LinkNewDeviceFlowNode::class, LinkNewDeviceFlowNodeAssistedFactory.Impl.create(LinkNewDeviceFlowNode.MetroFactory.create()))
                    .put(LockScreenSetupFlowNode::class, LockScreenSetupFlowNodeAssistedFactory.Impl.create(LockScreenSetupFlowNode.MetroFactory.create()))
                    .put(
                        SetupBiometricNode::class,
                        SetupBiometricNodeAssistedFactory.Impl.create(
                            SetupBiometricNode.MetroFactory.create(SetupBiometricPresenter.MetroFactory.create(preferencesLockScreenStoreProvider))
                        ),
                    )
                    .put(
                        MediaSettingsNode::class,
                        MediaSettingsNodeAssistedFactory.Impl.create(
                            MediaSettingsNode.MetroFactory.create(MediaSettingsPresenter.MetroFactory.create(defaultAppPreferencesStoreProvider))
                        ),
                    )
                    .put(
                        PreferencesRootNode::class,
                        PreferencesRootNodeAssistedFactory.Impl.create(
                            PreferencesRootNode.MetroFactory.create(
                                PreferencesRootPresenter.MetroFactory.create(matrixClientInstanceProvider, databaseSessionStoreProvider)
                            )
                        ),
                    )
                    .build()
                    .invoke()
        }
    }
}
