package org.maplibre.compose.map

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Bound reference to postToMain. The receiver is cast on every call, so it must be a
 * MapLifecycleAuthority.
 */
internal class MlnFfiMapSessionEvents_1(receiver: Any?) : FunctionReferenceImpl(1, receiver, MapLifecycleAuthority::class.java, "postToMain", "postToMain(Lkotlin/jvm/functions/Function0;)V", 0), Function1<Function0<Unit>, Unit> {
    override fun invoke(first: Function0<Unit>): Unit {
        (receiver as MapLifecycleAuthority).postToMain(first)
    }
}
