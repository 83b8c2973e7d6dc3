package io.element.android.x.di

import android.content.Context
import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.DependencyGraph
import dev.zacsweers.metro.Provides
import dev.zacsweers.metro.SingleIn
import io.element.android.features.cachecleaner.impl.CacheCleanerBindings
import io.element.android.features.call.impl.di.CallBindings
import io.element.android.features.callnative.impl.analytics.CallAnalyticsBindings
import io.element.android.features.location.impl.di.LocationBindings
import io.element.android.features.lockscreen.impl.unlock.di.PinUnlockBindings
import io.element.android.features.login.impl.di.QrCodeLoginGraph
import io.element.android.features.rageshake.impl.di.RageshakeBindings
import io.element.android.libraries.architecture.NodeFactoriesBindings
import io.element.android.libraries.core.meta.BuildMeta
import io.element.android.libraries.di.CacheDirectory
import io.element.android.libraries.di.SessionsCacheDirectory
import io.element.android.libraries.di.SessionsFilesDirectory
import io.element.android.libraries.di.annotations.AppCoroutineScope
import io.element.android.libraries.push.impl.notifications.NotificationBroadcastReceiverBindings
import io.element.android.libraries.push.impl.notifications.TestNotificationReceiverBinding
import io.element.android.libraries.pushproviders.firebase.VectorFirebaseMessagingServiceBindings
import io.element.android.libraries.pushproviders.unifiedpush.VectorUnifiedPushMessagingReceiverBindings
import io.element.android.services.analytics.impl.AnalyticsProvidersBindings
import io.element.android.x.BuildConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

import java.io.File

@DependencyGraph(AppScope::class)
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

    @DependencyGraph.Factory
    fun interface Factory {
        /**
         * The Context given here is bound into the graph, so the directory providers below can
         * take it as a parameter.
         */
        fun create(@Provides context: Context): AppGraph
    }

    @Provides @CacheDirectory fun providesCacheDirectory(context: Context): File = context.cacheDir

    /**
     * Kept under filesDir, which the system does not clear the way it may clear cacheDir.
     */
    @Provides @SessionsFilesDirectory fun providesSessionsFilesDirectory(context: Context): File = context.filesDir.resolve("sessions")

    @Provides
    @SessionsCacheDirectory
    fun providesSessionsCacheDirectory(context: Context): File {
        // Debug builds keep session cache under cacheDir, which Android may clear under storage
        // pressure. Other builds use noBackupFilesDir, which Android's auto-backup skips and the
        // system does not clear on its own.
        return if (BuildConfig.DEBUG) {
            context.cacheDir.resolve("sessions")
        } else {
            context.noBackupFilesDir.resolve("sessions")
        }
    }

    /**
     * Built once per graph. isReleaseBuild matches only the exact build type "release", and
     * low-privacy logging only "debug".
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
        appFlavor = BuildConfig.BUILD_TYPE,
        lowPrivacyLoggingEnabled = BuildConfig.BUILD_TYPE == "debug",
        versionName = BuildConfig.VERSION_NAME,
        versionCode = BuildConfig.VERSION_CODE.toLong(),
        gitRevision = BuildConfig.GIT_REVISION,
        gitBranchName = BuildConfig.GIT_BRANCH_NAME,
    )

    /**
     * SupervisorJob keeps a failing child from cancelling this scope or its sibling jobs. SingleIn
     * makes every injection site share one scope for the graph's lifetime, on the Default
     * dispatcher.
     */
    @SingleIn(AppScope::class)
    @Provides
    @AppCoroutineScope
    fun providesAppCoroutineScope(): CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
}
