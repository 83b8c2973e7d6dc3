package io.element.android.x.di

import android.content.Context
import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.DependencyGraph
import dev.zacsweers.metro.Provides
import io.element.android.features.cachecleaner.impl.CacheCleanerBindings
import io.element.android.features.call.impl.di.CallBindings
import io.element.android.features.callnative.impl.analytics.CallAnalyticsBindings
import io.element.android.features.location.impl.di.LocationBindings
import io.element.android.features.lockscreen.impl.unlock.di.PinUnlockBindings
import io.element.android.features.login.impl.di.QrCodeLoginGraph
import io.element.android.features.rageshake.impl.di.RageshakeBindings
import io.element.android.libraries.architecture.NodeFactoriesBindings
import io.element.android.libraries.push.impl.notifications.NotificationBroadcastReceiverBindings
import io.element.android.libraries.push.impl.notifications.TestNotificationReceiverBinding
import io.element.android.libraries.pushproviders.firebase.VectorFirebaseMessagingServiceBindings
import io.element.android.libraries.pushproviders.unifiedpush.VectorUnifiedPushMessagingReceiverBindings
import io.element.android.services.analytics.impl.AnalyticsProvidersBindings

/**
 * Bindings contributed to AppScope are gathered into this graph.
 */
@DependencyGraph(
    scope = AppScope::class,
)
/**
 * Each supertype's members become accessors this graph must satisfy, so dropping one removes those
 * entry points for its callers.
 */
interface AppGraph : NodeFactoriesBindings, CacheCleanerBindings, CallBindings, CallAnalyticsBindings,
    LocationBindings, PinUnlockBindings, QrCodeLoginGraph.Factory, RageshakeBindings,
    NotificationBroadcastReceiverBindings, TestNotificationReceiverBinding, VectorFirebaseMessagingServiceBindings,
    VectorUnifiedPushMessagingReceiverBindings, AnalyticsProvidersBindings, AppBindings, ApplicationBindings {

    /**
     * Exposes the factory that builds per-session graphs from this app-wide one.
     */
    val sessionGraphFactory: SessionGraphFactory

    @DependencyGraph.Factory
    interface Factory {
        fun create(
            @Provides appContext: Context
        ): AppGraph
    }
}
