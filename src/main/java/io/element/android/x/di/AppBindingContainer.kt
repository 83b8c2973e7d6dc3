/*
 * Gives the app graph the values that come from the platform and the build config: a shared
 * coroutine scope, the preferences file, dispatchers, the build type and metadata, the cache
 * directory and a snackbar dispatcher. Each @Provides function has a factory that calls it, taking
 * its inputs from providers that are resolved on each invoke. The values marked @SingleIn are kept
 * once per AppScope, but the cache directory is not. providesBuildMeta takes providesBuildType's
 * result as an input.
 */
package io.element.android.x.di

import android.content.Context
import android.content.SharedPreferences
import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.BindingContainer
import dev.zacsweers.metro.ContributesTo
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.Provides
import dev.zacsweers.metro.SingleIn
import dev.zacsweers.metro.internal.Factory
import io.element.android.features.enterprise.api.IsEnterpriseBuild
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.core.meta.BuildMeta
import io.element.android.libraries.core.meta.BuildType
import io.element.android.libraries.designsystem.utils.snackbar.SnackbarDispatcher
import io.element.android.libraries.di.CacheDirectory
import io.element.android.libraries.di.annotations.AppCoroutineScope
import io.element.android.libraries.di.annotations.ApplicationContext
import io.element.android.x.BuildConfig
import io.element.android.x.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import java.io.File

/**
 * The app-wide values that no class constructor gives: scopes, dispatchers, build facts and the
 * app's directories.
 */
@BindingContainer
@ContributesTo(AppScope::class)
object AppBindingContainer {
    /**
     * SupervisorJob stops one failed child from cancelling the scope and its siblings; work runs
     * on Dispatchers.Default unless a child names another dispatcher.
     */
    @Provides
    @SingleIn(AppScope::class)
    @AppCoroutineScope
    fun providesAppCoroutineScope(): CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /**
     * The file name is the package name plus _preferences, so a.b gives a.b_preferences, the same
     * file that the platform's default shared preferences use.
     */
    @Provides
    @SingleIn(AppScope::class)
    fun providesSharedPreferences(@ApplicationContext context: Context): SharedPreferences =
        context.getSharedPreferences("${context.packageName}_preferences", Context.MODE_PRIVATE)

    @Provides
    @SingleIn(AppScope::class)
    fun providesCoroutineDispatchers(): CoroutineDispatchers = CoroutineDispatchers(io = Dispatchers.IO)

    /**
     * BUILD_TYPE is upper-cased before the enum lookup, so debug gives DEBUG; a build type with no
     * matching constant makes valueOf throw IllegalArgumentException.
     */
    @Provides
    @SingleIn(AppScope::class)
    fun providesBuildType(): BuildType = BuildType.valueOf(BuildConfig.BUILD_TYPE.uppercase())

    /**
     * RELEASE sets only isReleaseBuild, DEBUG sets only lowPrivacyLoggingEnabled, and any other
     * type sets neither. isDebuggable follows BuildConfig.DEBUG on its own, and the version code
     * is widened to Long.
     */
    @Provides
    @SingleIn(AppScope::class)
    fun providesBuildMeta(@ApplicationContext context: Context, buildType: BuildType, isEnterpriseBuild: IsEnterpriseBuild): BuildMeta = BuildMeta(
        isDebuggable = BuildConfig.DEBUG,
        isEnterpriseBuild = isEnterpriseBuild(),
        isReleaseBuild = buildType == BuildType.RELEASE,
        applicationName = context.getString(R.string.app_name),
        productionApplicationName = BuildConfig.PRODUCTION_APP_NAME,
        desktopApplicationName = BuildConfig.DESKTOP_APPLICATION_NAME,
        appFlavor = BuildConfig.FLAVOR,
        lowPrivacyLoggingEnabled = buildType == BuildType.DEBUG,
        versionName = BuildConfig.VERSION_NAME,
        versionCode = BuildConfig.VERSION_CODE.toLong(),
        gitRevision = BuildConfig.GIT_REVISION,
        gitBranchName = BuildConfig.GIT_BRANCH_NAME,
    )

    /**
     * Not scoped, so each request reads cacheDir again.
     */
    @Provides
    @CacheDirectory
    fun providesCacheDirectory(@ApplicationContext context: Context): File = context.cacheDir

    /**
     * One dispatcher per app scope, so every user of it shares the same instance.
     */
    @Provides
    @SingleIn(AppScope::class)
    fun providesSnackbarDispatcher(): SnackbarDispatcher = SnackbarDispatcher()

    /** Generated factory of [providesAppCoroutineScope]. */
    object ProvidesAppCoroutineScopeMetroFactory : Factory<CoroutineScope> {
        // Calls the function on each invoke and keeps no instance itself.
        override fun invoke(): CoroutineScope = providesAppCoroutineScope()

        @JvmStatic
        fun create(): Factory<CoroutineScope> = this
    }

    /** Generated factory of [providesSharedPreferences]. */
    class ProvidesSharedPreferencesMetroFactory private constructor(
        private val context: Provider<Context>,
    ) : Factory<SharedPreferences> {
        /**
         * Resolves the context provider on each invoke before opening the preferences.
         */
        override fun invoke(): SharedPreferences = providesSharedPreferences(context())

        companion object {
            @JvmStatic
            fun create(context: Provider<Context>): Factory<SharedPreferences> = ProvidesSharedPreferencesMetroFactory(context)
        }
    }

    /** Generated factory of [providesCoroutineDispatchers]. */
    object ProvidesCoroutineDispatchersMetroFactory : Factory<CoroutineDispatchers> {
        override fun invoke(): CoroutineDispatchers = providesCoroutineDispatchers()

        @JvmStatic
        fun create(): Factory<CoroutineDispatchers> = this
    }

    /** Generated factory of [providesBuildType]. */
    object ProvidesBuildTypeMetroFactory : Factory<BuildType> {
        override fun invoke(): BuildType = providesBuildType()

        @JvmStatic
        fun create(): Factory<BuildType> = this
    }

    /** Generated factory of [providesBuildMeta]. */
    class ProvidesBuildMetaMetroFactory private constructor(
        private val context: Provider<Context>,
        private val buildType: Provider<BuildType>,
        private val isEnterpriseBuild: Provider<out IsEnterpriseBuild>,
    ) : Factory<BuildMeta> {
        /**
         * Resolves the three providers in order on each invoke, then builds the metadata.
         */
        override fun invoke(): BuildMeta = providesBuildMeta(context(), buildType(), isEnterpriseBuild())

        companion object {
            @JvmStatic
            fun create(
                context: Provider<Context>,
                buildType: Provider<BuildType>,
                isEnterpriseBuild: Provider<out IsEnterpriseBuild>,
            ): Factory<BuildMeta> = ProvidesBuildMetaMetroFactory(context, buildType, isEnterpriseBuild)
        }
    }

    /** Generated factory of [providesCacheDirectory]. */
    class ProvidesCacheDirectoryMetroFactory private constructor(
        private val context: Provider<Context>,
    ) : Factory<File> {
        /**
         * Reads the directory again on each invoke.
         */
        override fun invoke(): File = providesCacheDirectory(context())

        companion object {
            @JvmStatic
            fun create(context: Provider<Context>): Factory<File> = ProvidesCacheDirectoryMetroFactory(context)
        }
    }

    /** Generated factory of [providesSnackbarDispatcher]. */
    object ProvidesSnackbarDispatcherMetroFactory : Factory<SnackbarDispatcher> {
        override fun invoke(): SnackbarDispatcher = providesSnackbarDispatcher()

        @JvmStatic
        fun create(): Factory<SnackbarDispatcher> = this
    }
}
