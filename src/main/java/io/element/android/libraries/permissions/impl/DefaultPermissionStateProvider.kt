/*
 * Declares the implementation of PermissionStateProvider, which holds the application Context and
 * a PermissionsStore. The graph builds it through the nested MetroFactory. Its create keeps a
 * provider for each dependency. Its invoke pulls one value from each provider and hands them to
 * newInstance, which calls the constructor directly.
 */
package io.element.android.libraries.permissions.impl

import android.content.Context
import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.ContributesBinding
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.SingleIn
import dev.zacsweers.metro.internal.Factory
import io.element.android.libraries.di.annotations.ApplicationContext
import io.element.android.libraries.permissions.api.PermissionStateProvider

/**
 * ContributesBinding makes the graph supply this class wherever a PermissionStateProvider is
 * requested. SingleIn keeps one instance for the app scope.
 */
@ContributesBinding(AppScope::class)
@SingleIn(AppScope::class)
class DefaultPermissionStateProvider(
    @ApplicationContext private val context: Context,
    private val permissionsStore: PermissionsStore,
) : PermissionStateProvider {
    /** Generated factory: the graph creates DefaultPermissionStateProvider through it. */
    class MetroFactory private constructor(
        private val context: Provider<Context>,
        private val permissionsStore: Provider<out PermissionsStore>,
    ) : Factory<DefaultPermissionStateProvider> {
        /**
         * Kotlin evaluates the arguments left to right, so the Context is resolved before the
         * PermissionsStore.
         */
        override fun invoke(): DefaultPermissionStateProvider = newInstance(context(), permissionsStore())

        companion object {
            @JvmStatic
            fun create(context: Provider<Context>, permissionsStore: Provider<out PermissionsStore>): Factory<DefaultPermissionStateProvider> =
                MetroFactory(context, permissionsStore)

            @JvmStatic
            fun newInstance(context: Context, permissionsStore: PermissionsStore): DefaultPermissionStateProvider =
                DefaultPermissionStateProvider(context, permissionsStore)
        }
    }
}
