/*
 * Keeps the notify request used to send the test push. This completes the chain DefaultTestPush,
 * DefaultPushGatewayNotifyRequest, DefaultPushGatewayApiFactory, RetrofitFactory that the graph
 * resolves to build it.
 */
package io.element.android.libraries.push.impl.test

import dev.zacsweers.metro.Inject
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory
import io.element.android.libraries.push.impl.pushgateway.DefaultPushGatewayNotifyRequest

/**
 * Sends a test push through the push gateway. Graph-only in this slice.
 */
@Inject
class DefaultTestPush(
    private val pushGatewayNotifyRequest: DefaultPushGatewayNotifyRequest,
) {
    /** Generated factory: the graph creates DefaultTestPush through it. */
    class MetroFactory private constructor(
        private val pushGatewayNotifyRequest: Provider<DefaultPushGatewayNotifyRequest>,
    ) : Factory<DefaultTestPush> {
        /**
         * Each call resolves that chain again and returns a new instance, because none of the
         * three push classes in it is scoped.
         */
        override fun invoke(): DefaultTestPush = newInstance(pushGatewayNotifyRequest())

        companion object {
            // Stores the provider unresolved.
            @JvmStatic
            fun create(
                pushGatewayNotifyRequest: Provider<DefaultPushGatewayNotifyRequest>,
            ): Factory<DefaultTestPush> = MetroFactory(pushGatewayNotifyRequest)

            // Direct construction from a resolved notify request.
            @JvmStatic
            fun newInstance(
                pushGatewayNotifyRequest: DefaultPushGatewayNotifyRequest,
            ): DefaultTestPush = DefaultTestPush(pushGatewayNotifyRequest)
        }
    }
}
