/*
 * Declares the app-scoped push service, which takes the push stores, the set of push providers,
 * the current-provider lookup, the session observer, and the test and unregistration handlers. The
 * graph reaches it through the nested MetroFactory. Its create stores one Provider per dependency,
 * and its invoke reads each provider once and passes the values to newInstance, which calls the
 * constructor. Because every dependency arrives behind a Provider, building the factory does not
 * build any dependency; they are built only when invoke runs.
 */
package io.element.android.libraries.push.impl

import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.Inject
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.SingleIn
import dev.zacsweers.metro.internal.Factory
import io.element.android.libraries.push.api.GetCurrentPushProvider
import io.element.android.libraries.push.impl.push.DefaultMutableBatteryOptimizationStore
import io.element.android.libraries.push.impl.store.DefaultPushDataStore
import io.element.android.libraries.push.impl.test.DefaultTestPush
import io.element.android.libraries.push.impl.unregistration.DefaultServiceUnregisteredHandler
import io.element.android.libraries.pushproviders.api.PushProvider
import io.element.android.libraries.pushstore.api.UserPushStoreFactory
import io.element.android.libraries.pushstore.impl.clientsecret.DataStorePushClientSecretStore
import io.element.android.libraries.sessionstorage.api.observer.SessionObserver

/**
 * Registers sessions with a push provider and tests the push loop. Graph-only in this slice: push
 * registration lies outside it.
 */
@SingleIn(AppScope::class)
@Inject
class DefaultPushService(
    private val testPush: DefaultTestPush,
    private val userPushStoreFactory: UserPushStoreFactory,
    private val pushProviders: Set<PushProvider>,
    private val getCurrentPushProvider: GetCurrentPushProvider,
    private val sessionObserver: SessionObserver,
    private val pushClientSecretStore: DataStorePushClientSecretStore,
    private val pushDataStore: DefaultPushDataStore,
    private val mutableBatteryOptimizationStore: DefaultMutableBatteryOptimizationStore,
    private val serviceUnregisteredHandler: DefaultServiceUnregisteredHandler,
) {
    /** Generated factory: the graph creates DefaultPushService through it. */
    class MetroFactory private constructor(
        private val testPush: Provider<DefaultTestPush>,
        private val userPushStoreFactory: Provider<UserPushStoreFactory>,
        private val pushProviders: Provider<Set<PushProvider>>,
        private val getCurrentPushProvider: Provider<GetCurrentPushProvider>,
        private val sessionObserver: Provider<SessionObserver>,
        private val pushClientSecretStore: Provider<DataStorePushClientSecretStore>,
        private val pushDataStore: Provider<DefaultPushDataStore>,
        private val mutableBatteryOptimizationStore: Provider<DefaultMutableBatteryOptimizationStore>,
        private val serviceUnregisteredHandler: Provider<DefaultServiceUnregisteredHandler>,
    ) : Factory<DefaultPushService> {
        /**
         * Arguments are evaluated left to right, so the dependencies are resolved in constructor
         * order. All nine parameter types differ, so a wrong order here, in create or in
         * newInstance fails to compile instead of mixing up dependencies.
         */
        override fun invoke(): DefaultPushService = newInstance(testPush(), userPushStoreFactory(), pushProviders(), getCurrentPushProvider(), sessionObserver(), pushClientSecretStore(), pushDataStore(), mutableBatteryOptimizationStore(), serviceUnregisteredHandler())

        /**
         * JvmStatic turns create and newInstance into static methods on MetroFactory, callable
         * from Java without the companion instance.
         */
        companion object {
            // The push providers come through a single Provider of the whole set, so invoke gets
            // every element in one call rather than one provider per element.
            @JvmStatic
            fun create(
                testPush: Provider<DefaultTestPush>,
                userPushStoreFactory: Provider<UserPushStoreFactory>,
                pushProviders: Provider<Set<PushProvider>>,
                getCurrentPushProvider: Provider<GetCurrentPushProvider>,
                sessionObserver: Provider<SessionObserver>,
                pushClientSecretStore: Provider<DataStorePushClientSecretStore>,
                pushDataStore: Provider<DefaultPushDataStore>,
                mutableBatteryOptimizationStore: Provider<DefaultMutableBatteryOptimizationStore>,
                serviceUnregisteredHandler: Provider<DefaultServiceUnregisteredHandler>,
            ): Factory<DefaultPushService> = MetroFactory(testPush, userPushStoreFactory, pushProviders, getCurrentPushProvider, sessionObserver, pushClientSecretStore, pushDataStore, mutableBatteryOptimizationStore, serviceUnregisteredHandler)

            // newInstance builds the service without going through the graph or its scope, so each
            // call yields a new service from the instances passed in.
            @JvmStatic
            fun newInstance(
                testPush: DefaultTestPush,
                userPushStoreFactory: UserPushStoreFactory,
                pushProviders: Set<PushProvider>,
                getCurrentPushProvider: GetCurrentPushProvider,
                sessionObserver: SessionObserver,
                pushClientSecretStore: DataStorePushClientSecretStore,
                pushDataStore: DefaultPushDataStore,
                mutableBatteryOptimizationStore: DefaultMutableBatteryOptimizationStore,
                serviceUnregisteredHandler: DefaultServiceUnregisteredHandler,
            ): DefaultPushService = DefaultPushService(testPush, userPushStoreFactory, pushProviders, getCurrentPushProvider, sessionObserver, pushClientSecretStore, pushDataStore, mutableBatteryOptimizationStore, serviceUnregisteredHandler)
        }
    }
}
