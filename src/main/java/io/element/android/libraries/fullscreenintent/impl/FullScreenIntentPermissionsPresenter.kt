/*
 * Gathers the five dependencies that the full screen intent permissions presenter keeps: a source
 * of the device's SDK level, a launcher of external intents, the build's metadata, the
 * notification manager and a factory of preference data stores. The graph builds it through
 * MetroFactory.create, whose invoke reads all five Providers and passes their values to
 * newInstance, which forwards them to the constructor in the same order. SingleIn on AppScope
 * marks the presenter as one instance for the app graph.
 */
package io.element.android.libraries.fullscreenintent.impl

import androidx.core.app.NotificationManagerCompat
import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.SingleIn
import dev.zacsweers.metro.internal.Factory
import io.element.android.libraries.core.meta.BuildMeta
import io.element.android.libraries.preferences.impl.store.DefaultPreferencesDataStoreFactory
import io.element.android.services.toolbox.api.intent.ExternalIntentLauncher
import io.element.android.services.toolbox.api.sdk.BuildVersionSdkIntProvider

/**
 * Presents whether the app may show full screen intents (incoming calls over the lock screen).
 * Only the graph creates it in this slice of the app.
 */
@SingleIn(AppScope::class)
class FullScreenIntentPermissionsPresenter(
    private val buildVersionSdkIntProvider: BuildVersionSdkIntProvider,
    private val externalIntentLauncher: ExternalIntentLauncher,
    private val buildMeta: BuildMeta,
    private val notificationManagerCompat: NotificationManagerCompat,
    private val preferencesDataStoreFactory: DefaultPreferencesDataStoreFactory,
) {
    /** Generated factory: the graph creates FullScreenIntentPermissionsPresenter through it. */
    class MetroFactory private constructor(
        private val buildVersionSdkIntProvider: Provider<out BuildVersionSdkIntProvider>,
        private val externalIntentLauncher: Provider<out ExternalIntentLauncher>,
        private val buildMeta: Provider<BuildMeta>,
        private val notificationManagerCompat: Provider<NotificationManagerCompat>,
        private val preferencesDataStoreFactory: Provider<DefaultPreferencesDataStoreFactory>,
    ) : Factory<FullScreenIntentPermissionsPresenter> {
        /**
         * Each Provider is called once per invoke, in constructor order, so a Provider that hands
         * out new objects gives fresh ones to every presenter built here.
         */
        override fun invoke(): FullScreenIntentPermissionsPresenter = newInstance(
            buildVersionSdkIntProvider(),
            externalIntentLauncher(),
            buildMeta(),
            notificationManagerCompat(),
            preferencesDataStoreFactory(),
        )

        companion object {
            // The first two Providers are declared with out, so a Provider of any subtype of
            // BuildVersionSdkIntProvider or ExternalIntentLauncher fits; the other three must
            // provide exactly the named type.
            @JvmStatic
            fun create(
                buildVersionSdkIntProvider: Provider<out BuildVersionSdkIntProvider>,
                externalIntentLauncher: Provider<out ExternalIntentLauncher>,
                buildMeta: Provider<BuildMeta>,
                notificationManagerCompat: Provider<NotificationManagerCompat>,
                preferencesDataStoreFactory: Provider<DefaultPreferencesDataStoreFactory>,
            ): Factory<FullScreenIntentPermissionsPresenter> = MetroFactory(
                buildVersionSdkIntProvider,
                externalIntentLauncher,
                buildMeta,
                notificationManagerCompat,
                preferencesDataStoreFactory,
            )

            // Takes values already resolved; its parameters must keep the constructor's order,
            // since both this call and invoke pass them by position.
            @JvmStatic
            fun newInstance(
                buildVersionSdkIntProvider: BuildVersionSdkIntProvider,
                externalIntentLauncher: ExternalIntentLauncher,
                buildMeta: BuildMeta,
                notificationManagerCompat: NotificationManagerCompat,
                preferencesDataStoreFactory: DefaultPreferencesDataStoreFactory,
            ): FullScreenIntentPermissionsPresenter = FullScreenIntentPermissionsPresenter(
                buildVersionSdkIntProvider,
                externalIntentLauncher,
                buildMeta,
                notificationManagerCompat,
                preferencesDataStoreFactory,
            )
        }
    }
}
