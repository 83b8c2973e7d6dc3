/*
 * Holds the coroutine scope qualified by @AppCoroutineScope for spacing out removed-gateway
 * events, and @SingleIn asks the graph to keep one instance per app scope. MetroFactory defers
 * resolving the scope until invoke.
 */
package io.element.android.libraries.pushproviders.unifiedpush

import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.Inject
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.SingleIn
import dev.zacsweers.metro.internal.Factory
import io.element.android.libraries.di.annotations.AppCoroutineScope
import kotlinx.coroutines.CoroutineScope

/**
 * Spaces out the handling of a distributor's removed-gateway events. Graph-only in this slice:
 * UnifiedPush lies outside it.
 */
@SingleIn(AppScope::class)
@Inject
class UnifiedPushRemovedGatewayThrottler(
    @AppCoroutineScope private val coroutineScope: CoroutineScope,
) {
    /** Generated factory: the graph creates UnifiedPushRemovedGatewayThrottler through it. */
    class MetroFactory private constructor(
        private val coroutineScope: Provider<CoroutineScope>,
    ) : Factory<UnifiedPushRemovedGatewayThrottler> {
        /**
         * Builds a new throttler on every call. A single shared one comes only from the graph's
         * scoping, not from here.
         */
        override fun invoke(): UnifiedPushRemovedGatewayThrottler = newInstance(coroutineScope())

        companion object {
            // Stores the scope provider without resolving it.
            @JvmStatic
            fun create(
                coroutineScope: Provider<CoroutineScope>,
            ): Factory<UnifiedPushRemovedGatewayThrottler> = MetroFactory(coroutineScope)

            // Direct construction; the caller chooses which scope to pass.
            @JvmStatic
            fun newInstance(
                coroutineScope: CoroutineScope,
            ): UnifiedPushRemovedGatewayThrottler = UnifiedPushRemovedGatewayThrottler(coroutineScope)
        }
    }
}
