/*
 * Keeps the push gateway API factory that notify requests go through. Building it therefore pulls
 * in DefaultPushGatewayApiFactory and, behind that, a RetrofitFactory. MetroFactory wraps the
 * single dependency.
 */
package io.element.android.libraries.push.impl.pushgateway

import dev.zacsweers.metro.Inject
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory

/**
 * Sends a notify request to a push gateway. Graph-only in this slice.
 */
@Inject
class DefaultPushGatewayNotifyRequest(
    private val pushGatewayApiFactory: DefaultPushGatewayApiFactory,
) {
    /** Generated factory: the graph creates DefaultPushGatewayNotifyRequest through it. */
    class MetroFactory private constructor(
        private val pushGatewayApiFactory: Provider<DefaultPushGatewayApiFactory>,
    ) : Factory<DefaultPushGatewayNotifyRequest> {
        /**
         * Resolving the provider here builds a new DefaultPushGatewayApiFactory as well, since
         * neither class is scoped.
         */
        override fun invoke(): DefaultPushGatewayNotifyRequest = newInstance(pushGatewayApiFactory())

        companion object {
            // Stores the provider without calling it.
            @JvmStatic
            fun create(
                pushGatewayApiFactory: Provider<DefaultPushGatewayApiFactory>,
            ): Factory<DefaultPushGatewayNotifyRequest> = MetroFactory(pushGatewayApiFactory)

            // Direct construction from a resolved API factory.
            @JvmStatic
            fun newInstance(
                pushGatewayApiFactory: DefaultPushGatewayApiFactory,
            ): DefaultPushGatewayNotifyRequest = DefaultPushGatewayNotifyRequest(pushGatewayApiFactory)
        }
    }
}
