/*
 * Holds a source of SDK client builders and the app's dispatchers for checking whether a
 * homeserver lets this app sign in. Inject lets the graph build it through MetroFactory, whose
 * invoke reads both Providers each time it runs. With no scope annotation on the class, every
 * invoke of the factory builds a new checker.
 */
package io.element.android.libraries.matrix.impl.auth

import dev.zacsweers.metro.Inject
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.impl.RustClientBuilderProvider

/**
 * Tells whether a homeserver lets this app sign in; the classic-app connection is handed it by the
 * graph.
 */
@Inject
class RustHomeServerLoginCompatibilityChecker(
    private val clientBuilderProvider: RustClientBuilderProvider,
    private val dispatchers: CoroutineDispatchers,
) {
    /** Generated factory: the graph creates RustHomeServerLoginCompatibilityChecker through it. */
    class MetroFactory private constructor(
        private val clientBuilderProvider: Provider<RustClientBuilderProvider>,
        private val dispatchers: Provider<CoroutineDispatchers>,
    ) : Factory<RustHomeServerLoginCompatibilityChecker> {
        override fun invoke(): RustHomeServerLoginCompatibilityChecker = newInstance(clientBuilderProvider(), dispatchers())

        companion object {
            // Stores the two Providers without reading them; MetroFactory's constructor is
            // private, so this is the only way to get one.
            @JvmStatic
            fun create(
                clientBuilderProvider: Provider<RustClientBuilderProvider>,
                dispatchers: Provider<CoroutineDispatchers>,
            ): Factory<RustHomeServerLoginCompatibilityChecker> = MetroFactory(clientBuilderProvider, dispatchers)

            // Builds the checker from values already resolved, passed in constructor order.
            @JvmStatic
            fun newInstance(clientBuilderProvider: RustClientBuilderProvider, dispatchers: CoroutineDispatchers): RustHomeServerLoginCompatibilityChecker =
                RustHomeServerLoginCompatibilityChecker(clientBuilderProvider, dispatchers)
        }
    }
}
