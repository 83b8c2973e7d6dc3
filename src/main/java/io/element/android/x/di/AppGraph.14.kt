package io.element.android.x.di

import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.DependencyGraph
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
 * Root graph for AppScope. Metro implements this interface, so every accessor inherited below must
 * resolve from AppScope bindings or the build fails.
 */
@DependencyGraph(
    scope = AppScope::class,
)
/**
 * Each supertype's members become entry points of this graph. Inheriting QrCodeLoginGraph.Factory
 * lets this graph create that child graph.
 */
interface AppGraph : NodeFactoriesBindings,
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
