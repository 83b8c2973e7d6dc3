package io.element.android.x.di

import com.bumble.appyx.core.node.Node

import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.DependencyGraph
import dev.zacsweers.metro.Multibinds
import io.element.android.features.cachecleaner.impl.CacheCleanerBindings
import io.element.android.features.call.impl.di.CallBindings
import io.element.android.features.callnative.impl.analytics.CallAnalyticsBindings
import io.element.android.features.location.impl.di.LocationBindings
import io.element.android.features.lockscreen.impl.unlock.di.PinUnlockBindings
import io.element.android.features.login.impl.di.QrCodeLoginGraph
import io.element.android.features.rageshake.impl.di.RageshakeBindings
import io.element.android.libraries.architecture.AssistedNodeFactory
import io.element.android.libraries.architecture.NodeFactoriesBindings
import io.element.android.libraries.push.impl.notifications.NotificationBroadcastReceiverBindings
import io.element.android.libraries.push.impl.notifications.TestNotificationReceiverBinding
import io.element.android.libraries.pushproviders.firebase.VectorFirebaseMessagingServiceBindings
import io.element.android.libraries.pushproviders.unifiedpush.VectorUnifiedPushMessagingReceiver
import io.element.android.libraries.pushproviders.unifiedpush.VectorUnifiedPushMessagingReceiverBindings
import io.element.android.services.analytics.impl.AnalyticsProvidersBindings
import io.element.android.x.ElementXApplication
import kotlin.reflect.KClass

/**
 * This Dependency Injection graph is the application level graph, it contains shared dependencies like services.
 */
@DependencyGraph(AppScope::class)
interface AppGraph :
    AppBindings,
    ApplicationBindings,
    NodeFactoriesBindings,
    CallBindings,
    CallAnalyticsBindings,
    RageshakeBindings,
    TestNotificationReceiverBinding,
    QrCodeLoginGraph.Factory,
    CacheCleanerBindings,
    PinUnlockBindings,
    NotificationBroadcastReceiverBindings,
    LocationBindings,
    VectorFirebaseMessagingServiceBindings,
    VectorUnifiedPushMessagingReceiverBindings,
    AnalyticsProvidersBindings {

    /**
     * The multibound node factories, keyed by the class of the node they create.
     */
    @Multibinds(allowEmpty = false)
    fun nodeFactories(): Map<KClass<out Node>, AssistedNodeFactory<*>>

    /**
     * The platform creates this receiver itself, so its dependencies cannot come through a
     * constructor; this call fills its injected members after creation instead. It must run before
     * the receiver uses any of them, or they are still unset.
     */
    fun inject(receiver: VectorUnifiedPushMessagingReceiver)
    /**
     * The platform also constructs the application, so its injected members are populated here
     * rather than in a constructor, and are unset until this call.
     */
    fun inject(application: ElementXApplication)
}
