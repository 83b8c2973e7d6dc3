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
import io.element.android.features.location.impl.di.LocationBindings
import io.element.android.features.location.impl.live.service.LiveLocationSharingCoordinator
import io.element.android.features.lockscreen.impl.DefaultLockScreenService
import io.element.android.features.lockscreen.impl.LockScreenConfig
import io.element.android.features.lockscreen.impl.biometric.DefaultBiometricAuthenticatorManager
import io.element.android.features.lockscreen.impl.di.LockScreenConfigBindingContainer
import io.element.android.features.lockscreen.impl.pin.DefaultPinCodeManager
import io.element.android.features.lockscreen.impl.storage.PreferencesLockScreenStore
import io.element.android.features.lockscreen.impl.unlock.di.PinUnlockBindings
import io.element.android.features.login.impl.di.QrCodeLoginGraph
import io.element.android.features.rageshake.impl.di.RageshakeBindings
import io.element.android.libraries.architecture.NodeFactoriesBindings
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.core.meta.BuildMeta
import io.element.android.libraries.cryptography.impl.AESEncryptionDecryptionService
import io.element.android.libraries.cryptography.impl.KeyStoreSecretKeyRepository
import io.element.android.libraries.cryptography.impl.di.CryptographyBindingContainer
import io.element.android.libraries.deeplink.impl.DefaultDeepLinkCreator
import io.element.android.libraries.featureflag.impl.DefaultFeatureFlagService
import io.element.android.libraries.matrix.impl.rtc.DefaultMatrixRtcBackendFactory
import io.element.android.libraries.matrixmedia.impl.DefaultImageLoaderHolder
import io.element.android.libraries.preferences.impl.store.DefaultAppPreferencesStore
import io.element.android.libraries.preferences.impl.store.DefaultPreferencesDataStoreFactory
import io.element.android.libraries.push.impl.PushDatabase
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
import io.element.android.libraries.push.impl.push.DefaultOnNotifiableEventReceived
import io.element.android.libraries.push.impl.troubleshoot.NotificationClickHandler
import io.element.android.libraries.pushproviders.firebase.VectorFirebaseMessagingServiceBindings
import io.element.android.libraries.pushproviders.unifiedpush.VectorUnifiedPushMessagingReceiverBindings
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import io.element.android.libraries.sessionstorage.impl.observer.DefaultSessionObserver
import io.element.android.services.analytics.impl.AnalyticsProvidersBindings
import io.element.android.services.analytics.impl.DefaultAnalyticsService
import io.element.android.services.appnavstate.api.AppForegroundStateService
import io.element.android.services.appnavstate.impl.DefaultActiveRoomsHolder
import io.element.android.services.appnavstate.impl.DefaultAppNavigationStateService
import io.element.android.services.toolbox.impl.strings.AndroidStringProvider
import io.element.android.services.toolbox.impl.systemclock.DefaultSystemClock
import io.element.android.x.intent.DefaultIntentProvider
import kotlin.DeprecationLevel
import kotlinx.coroutines.CoroutineScope

/**
 * Every interface listed here contributes its accessors to this graph. Bindings scoped to AppScope
 * live exactly as long as the one graph instance, so a second graph would hold a second set of
 * app-wide singletons.
 */
@DependencyGraph(scope = AppScope::class)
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

    /**
     * The HIDDEN deprecation level makes this class unreachable from Kotlin source. Callers work
     * through the AppGraph interface, never through Impl directly.
     */
    @MetroImplMarker
    @Deprecated(level = DeprecationLevel.HIDDEN, message = "This synthesized declaration should not be used directly")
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
        ApplicationBindings {
        /**
         * Each lateinit provider is assigned once inside an init function. Reading one before its
         * assignment throws UninitializedPropertyAccessException. This is why the order of
         * assignments across and within the init functions matters.
         */
        private lateinit var aESEncryptionDecryptionServiceProvider: Provider<AESEncryptionDecryptionService>
        private lateinit var androidStringProvider: Provider<AndroidStringProvider>
        private lateinit var databaseSessionStoreProvider: Provider<DatabaseSessionStore>
        private lateinit var defaultActiveCallManagerProvider: Provider<DefaultActiveCallManager>
        private lateinit var defaultActiveNotificationsProvider: Provider<DefaultActiveNotificationsProvider>
        private lateinit var defaultActiveRoomsHolderProvider: Provider<DefaultActiveRoomsHolder>
        private lateinit var defaultAnalyticsServiceProvider: Provider<DefaultAnalyticsService>
        private lateinit var defaultAppNavigationStateServiceProvider: Provider<DefaultAppNavigationStateService>
        private lateinit var defaultAppPreferencesStoreProvider: Provider<DefaultAppPreferencesStore>
        private lateinit var defaultBiometricAuthenticatorManagerProvider: Provider<DefaultBiometricAuthenticatorManager>
        private lateinit var defaultCallAnalyticCredentialsProvider: Provider<DefaultCallAnalyticCredentialsProvider>
        private lateinit var defaultCallNotificationEventResolverProvider: Provider<DefaultCallNotificationEventResolver>
        private lateinit var defaultCurrentCallServiceProvider: Provider<DefaultCurrentCallService>
        private lateinit var defaultElementCallControllersProvider: Provider<DefaultElementCallControllers>
        private lateinit var defaultElementCallEntryPointProvider: Provider<DefaultElementCallEntryPoint>
        private lateinit var defaultEnterpriseServiceProvider: Provider<DefaultEnterpriseService>
        private lateinit var defaultFeatureFlagServiceProvider: Provider<DefaultFeatureFlagService>
        private lateinit var defaultFetchPushForegroundServiceManagerProvider: Provider<DefaultFetchPushForegroundServiceManager>
        private lateinit var defaultImageLoaderHolderProvider: Provider<DefaultImageLoaderHolder>
        private lateinit var defaultIntentProvider: Provider<DefaultIntentProvider>
        private lateinit var defaultLockScreenServiceProvider: Provider<DefaultLockScreenService>
        private lateinit var defaultNotificationBitmapLoaderProvider: Provider<DefaultNotificationBitmapLoader>
        private lateinit var defaultNotificationChannelsProvider: Provider<DefaultNotificationChannels>
        private lateinit var defaultNotificationCreatorProvider: Provider<DefaultNotificationCreator>
        private lateinit var defaultNotificationDisplayerProvider: Provider<DefaultNotificationDisplayer>
        private lateinit var defaultNotificationDrawerManagerProvider: Provider<DefaultNotificationDrawerManager>
        private lateinit var defaultOnNotifiableEventReceivedProvider: Provider<DefaultOnNotifiableEventReceived>
        private lateinit var defaultPinCodeManagerProvider: Provider<DefaultPinCodeManager>
        private lateinit var defaultPreferencesDataStoreFactoryProvider: Provider<DefaultPreferencesDataStoreFactory>
        private lateinit var defaultSessionObserverProvider: Provider<DefaultSessionObserver>
        private lateinit var defaultSystemClockProvider: Provider<DefaultSystemClock>
        private lateinit var elementXCallAnalyticsProvider: Provider<ElementXCallAnalytics>
        private lateinit var keyStoreSecretKeyRepositoryProvider: Provider<KeyStoreSecretKeyRepository>
        private lateinit var liveLocationSharingCoordinatorProvider: Provider<LiveLocationSharingCoordinator>
        private lateinit var matrixSessionCacheProvider: Provider<MatrixSessionCache>
        private lateinit var notificationActionIdsProvider: Provider<NotificationActionIds>
        private lateinit var notificationClickHandlerProvider: Provider<NotificationClickHandler>
        private lateinit var preferencesLockScreenStoreProvider: Provider<PreferencesLockScreenStore>
        private lateinit var providesAppCoroutineScopeProvider: Provider<CoroutineScope>
        private lateinit var providesAppForegroundStateServiceProvider: Provider<AppForegroundStateService>
        private lateinit var providesBuildMetaProvider: Provider<BuildMeta>
        private lateinit var providesCoroutineDispatchersProvider: Provider<CoroutineDispatchers>
        private lateinit var providesLockScreenConfigProvider: Provider<LockScreenConfig>
        private lateinit var providesNotificationManagerCompatProvider: Provider<NotificationManagerCompat>
        private lateinit var providesPushDatabaseProvider: Provider<PushDatabase>
        /**
         * Holds the Context given to the graph. Every get() returns that same object, so the many
         * consumers below all share one Context.
         */
        private val contextInstanceProvider: InstanceFactory<Context>

        // Wires the lock screen, notification, call, location and push providers.
        private fun init3() {
            // Lock screen config has no DoubleCheck wrapper, so each get() runs the factory again.
            // The same holds for every provider below that is assigned without
            // DoubleCheck.provider.
            providesLockScreenConfigProvider = LockScreenConfigBindingContainer.ProvidesLockScreenConfigMetroFactory.create()
            // This reads defaultPreferencesDataStoreFactoryProvider, which init3 never assigns. It
            // must already be set before init3 runs, or the lateinit read throws here.
            preferencesLockScreenStoreProvider = PreferencesLockScreenStore.MetroFactory.create(defaultPreferencesDataStoreFactoryProvider,
                providesLockScreenConfigProvider)
            aESEncryptionDecryptionServiceProvider = AESEncryptionDecryptionService.MetroFactory.create()
            // Wrapping in DoubleCheck caches the first repository and returns it on every later
            // get(). The biometric manager and the PIN manager therefore share one key repository.
            // The Android key store provider inside is created inline and is reachable only
            // through this repository.
            keyStoreSecretKeyRepositoryProvider = DoubleCheck.provider(KeyStoreSecretKeyRepository.MetroFactory.create(CryptographyBindingContainer.ProvidesAndroidKeyStoreMetroFactory.create()))
            // This must come after the lock screen store and the key repository are assigned,
            // because their current field values are passed in here.
            defaultBiometricAuthenticatorManagerProvider = DoubleCheck.provider(DefaultBiometricAuthenticatorManager.MetroFactory.create(contextInstanceProvider,
                preferencesLockScreenStoreProvider, providesLockScreenConfigProvider,
                aESEncryptionDecryptionServiceProvider, keyStoreSecretKeyRepositoryProvider,
                providesAppCoroutineScopeProvider))
            defaultPinCodeManagerProvider = DoubleCheck.provider(DefaultPinCodeManager.MetroFactory.create(keyStoreSecretKeyRepositoryProvider,
                aESEncryptionDecryptionServiceProvider, preferencesLockScreenStoreProvider))
            // This also reads defaultSessionObserverProvider and
            // providesAppForegroundStateServiceProvider, which are assigned outside init3. Both
            // must already be set when this line runs.
            defaultLockScreenServiceProvider = DoubleCheck.provider(DefaultLockScreenService.MetroFactory.create(providesLockScreenConfigProvider,
                preferencesLockScreenStoreProvider, defaultPinCodeManagerProvider,
                providesAppCoroutineScopeProvider, defaultSessionObserverProvider,
                providesAppForegroundStateServiceProvider, defaultBiometricAuthenticatorManagerProvider))
            // This has no DoubleCheck wrapper, so every consumer gets its own instance. It is
            // passed to both the data factory and the drawer manager below.
            defaultActiveNotificationsProvider = DefaultActiveNotificationsProvider.MetroFactory.create(providesNotificationManagerCompatProvider)
            defaultNotificationDisplayerProvider = DefaultNotificationDisplayer.MetroFactory.create(contextInstanceProvider,
                providesNotificationManagerCompatProvider)
            // Scoped, so every notification is built against one channels instance. Wiring it
            // before defaultNotificationCreatorProvider is required, since that factory captures
            // this field's value.
            defaultNotificationChannelsProvider = DoubleCheck.provider(DefaultNotificationChannels.MetroFactory.create(providesNotificationManagerCompatProvider,
                androidStringProvider, contextInstanceProvider,
                defaultEnterpriseServiceProvider, defaultAppPreferencesStoreProvider,
                providesCoroutineDispatchersProvider))
            // The deep link creator is built inline, so each new intent provider gets a fresh one.
            defaultIntentProvider = DefaultIntentProvider.MetroFactory.create(contextInstanceProvider,
                DefaultDeepLinkCreator.MetroFactory.create())
            notificationActionIdsProvider = NotificationActionIds.MetroFactory.create(providesBuildMetaProvider)
            // The creator is unscoped. The data factory, group message creator and summary creator
            // each pull from this provider, so they receive separate creator instances. The
            // pending intent and action factories exist only inside this call.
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
            // The drawer manager is the single shared instance for notification display. It must
            // be assigned before the missed call handler (below) and
            // defaultOnNotifiableEventReceivedProvider, which both capture this field.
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
            // Scoped, so ringing and missed call state lives in one manager. It must be wired
            // before defaultElementCallControllersProvider and
            // defaultElementCallEntryPointProvider, which capture this field.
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
            // Unscoped and has no dependencies, so each get() creates a fresh instance.
            defaultCallAnalyticCredentialsProvider = DefaultCallAnalyticCredentialsProvider.MetroFactory.create()
            defaultActiveRoomsHolderProvider = DoubleCheck.provider(DefaultActiveRoomsHolder.MetroFactory.create())
            // The set of analytics client factories is fetched once, when this line runs.
            // Contributions to that set must therefore be wired before init3 is called.
            elementXCallAnalyticsProvider = DoubleCheck.provider(ElementXCallAnalytics.MetroFactory.create(providesAppCoroutineScopeProvider,
                defaultAnalyticsServiceProvider, getSetOfCallAnalyticsClientFactoryProvider()))
            // This needs defaultActiveCallManagerProvider and elementXCallAnalyticsProvider to be
            // assigned first, and both are, just above.
            defaultElementCallControllersProvider = DoubleCheck.provider(DefaultElementCallControllers.MetroFactory.create(contextInstanceProvider,
                matrixSessionCacheProvider,
                DefaultMatrixRtcBackendFactory.MetroFactory.create(providesCoroutineDispatchersProvider),
                defaultCurrentCallServiceProvider, defaultActiveCallManagerProvider,
                providesAppForegroundStateServiceProvider, defaultAppPreferencesStoreProvider,
                defaultFeatureFlagServiceProvider, elementXCallAnalyticsProvider))
            // The entry point is unscoped. Each get() builds a new native entry point as well,
            // while sharing the scoped controllers and call manager.
            defaultElementCallEntryPointProvider = DefaultElementCallEntryPoint.MetroFactory.create(contextInstanceProvider,
                defaultActiveCallManagerProvider,
                DefaultNativeCallEntryPoint.MetroFactory.create(contextInstanceProvider,
                    defaultElementCallControllersProvider, providesAppCoroutineScopeProvider),
                defaultFeatureFlagServiceProvider, providesAppCoroutineScopeProvider)
            // Scoped, so one coordinator tracks all live location sharing for the app.
            liveLocationSharingCoordinatorProvider = DoubleCheck.provider(LiveLocationSharingCoordinator.MetroFactory.create(contextInstanceProvider,
                defaultSystemClockProvider))
            // Unscoped. Each instance forwards to the shared drawer manager, so separate instances
            // still feed one notification drawer.
            defaultOnNotifiableEventReceivedProvider = DefaultOnNotifiableEventReceived.MetroFactory.create(defaultNotificationDrawerManagerProvider,
                providesAppCoroutineScopeProvider)
            // Scoped, so every caller observes the same click handler instance.
            notificationClickHandlerProvider = DoubleCheck.provider(NotificationClickHandler.MetroFactory.create())
            defaultFetchPushForegroundServiceManagerProvider = DoubleCheck.provider(DefaultFetchPushForegroundServiceManager.MetroFactory.create(contextInstanceProvider))
            // Scoped, so the push database is opened once and shared. Creating it per get() would
            // open several handles to the same store.
            providesPushDatabaseProvider = DoubleCheck.provider(PushHistoryBindingContainer.ProvidesPushDatabaseMetroFactory.create(contextInstanceProvider))
        }
    }
}
