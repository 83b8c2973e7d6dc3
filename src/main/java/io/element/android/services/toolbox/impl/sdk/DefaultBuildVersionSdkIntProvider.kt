/*
 * Binds the app scope's BuildVersionSdkIntProvider to a class that declares no members of its own,
 * so all its answers come from the interface. The graph builds it through MetroFactory.
 */
package io.element.android.services.toolbox.impl.sdk

import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.ContributesBinding
import dev.zacsweers.metro.internal.Factory
import io.element.android.services.toolbox.api.sdk.BuildVersionSdkIntProvider

@ContributesBinding(AppScope::class)
class DefaultBuildVersionSdkIntProvider : BuildVersionSdkIntProvider {
    /** Generated factory: the graph creates DefaultBuildVersionSdkIntProvider through it. */
    object MetroFactory : Factory<DefaultBuildVersionSdkIntProvider> {
        override fun invoke(): DefaultBuildVersionSdkIntProvider = newInstance()

        @JvmStatic
        fun create(): Factory<DefaultBuildVersionSdkIntProvider> = MetroFactory

        /**
         * Each call builds a new instance, while create hands out the one factory object.
         */
        @JvmStatic
        fun newInstance(): DefaultBuildVersionSdkIntProvider = DefaultBuildVersionSdkIntProvider()
    }
}
