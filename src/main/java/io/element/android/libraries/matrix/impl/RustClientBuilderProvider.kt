package io.element.android.libraries.matrix.impl

import dev.zacsweers.metro.Inject
import dev.zacsweers.metro.internal.Factory
import org.gallarel.rustcomponents.sdk.ClientBuilder

/**
 * Hands out a new SDK client builder for each client that the app builds.
 */
@Inject
class RustClientBuilderProvider {
    fun provide(): ClientBuilder = ClientBuilder()

    /** Generated factory: the graph creates RustClientBuilderProvider through it. */
    class MetroFactory private constructor() : Factory<RustClientBuilderProvider> {
        override fun invoke(): RustClientBuilderProvider = newInstance()

        companion object {
            @JvmStatic
            fun create(): Factory<RustClientBuilderProvider> = MetroFactory()

            @JvmStatic
            fun newInstance(): RustClientBuilderProvider = RustClientBuilderProvider()
        }
    }
}
