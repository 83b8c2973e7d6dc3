package io.element.android.x.di

import android.content.Context
import androidx.work.ListenableWorker

import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.DependencyGraph
import dev.zacsweers.metro.Multibinds
import dev.zacsweers.metro.Provides
import io.element.android.features.cachecleaner.impl.CacheCleanerBindings
import io.element.android.features.call.impl.di.CallBindings
import io.element.android.features.callnative.impl.analytics.CallAnalyticsBindings
import io.element.android.features.location.impl.di.LocationBindings
import io.element.android.features.lockscreen.impl.unlock.di.PinUnlockBindings
import io.element.android.features.login.impl.di.QrCodeLoginGraph
import io.element.android.features.rageshake.impl.di.RageshakeBindings
import io.element.android.libraries.architecture.NodeFactoriesBindings
import io.element.android.libraries.di.annotations.ApplicationContext
import io.element.android.libraries.push.impl.notifications.NotificationBroadcastReceiverBindings
import io.element.android.libraries.push.impl.notifications.TestNotificationReceiverBinding
import io.element.android.libraries.pushproviders.firebase.VectorFirebaseMessagingServiceBindings
import io.element.android.libraries.pushproviders.unifiedpush.VectorUnifiedPushMessagingReceiverBindings
import io.element.android.libraries.workmanager.api.di.MetroWorkerFactory
import io.element.android.services.analytics.impl.AnalyticsProvidersBindings

import kotlin.reflect.KClass

/**
 * Bindings scoped to AppScope are shared for the life of one AppGraph instance.
 */
@DependencyGraph(
    scope = AppScope::class,
)
/**
 * Each supertype adds accessors that this graph must satisfy.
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

    val sessionGraphFactory: SessionGraph.Factory

    @DependencyGraph.Factory
    fun interface Factory {
        fun create(
            @Provides
            @ApplicationContext
            context: Context,
        ): AppGraph
    }

    @Multibinds
    val workerProviders: Map<KClass<out ListenableWorker>, MetroWorkerFactory.WorkerInstanceFactory<*>>
}
