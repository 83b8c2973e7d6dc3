/*
 * Keeps the RetrofitFactory from which the push gateway's API is made, and is built by the graph
 * through MetroFactory, which defers resolving the RetrofitFactory until invoke.
 */
package io.element.android.libraries.push.impl.pushgateway

import dev.zacsweers.metro.Inject
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory
import io.element.android.libraries.network.RetrofitFactory

/**
 * Creates the push gateway's API from a gateway URL. Graph-only in this slice.
 */
@Inject
class DefaultPushGatewayApiFactory(
    private val retrofitFactory: RetrofitFactory,
) {
    /** Generated factory: the graph creates DefaultPushGatewayApiFactory through it. */
    class MetroFactory private constructor(
        private val retrofitFactory: Provider<RetrofitFactory>,
    ) : Factory<DefaultPushGatewayApiFactory> {
        /**
         * Each call resolves the provider and returns a new instance, since the class is unscoped.
         */
        override fun invoke(): DefaultPushGatewayApiFactory = newInstance(retrofitFactory())

        companion object {
            @JvmStatic
            fun create(
                retrofitFactory: Provider<RetrofitFactory>,
            ): Factory<DefaultPushGatewayApiFactory> = MetroFactory(retrofitFactory)

            // Builds from an already resolved RetrofitFactory, without any Provider.
            @JvmStatic
            fun newInstance(
                retrofitFactory: RetrofitFactory,
            ): DefaultPushGatewayApiFactory = DefaultPushGatewayApiFactory(retrofitFactory)
        }
    }
}
