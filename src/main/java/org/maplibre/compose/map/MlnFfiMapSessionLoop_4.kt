package org.maplibre.compose.map

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl
import org.maplibre.nativeffi.map.MapHandle

/**
 * Forwards each drained-events notification to onEventsDrained on the bound session, with the same
 * handle.
 */
internal class MlnFfiMapSessionLoop_4(receiver: Any?) : FunctionReferenceImpl(1, receiver, MlnFfiMapSession::class.java, "onEventsDrained", "onEventsDrained(Lorg/maplibre/nativeffi/map/MapHandle;)V", 0), Function1<MapHandle, Unit> {
    override fun invoke(first: MapHandle): Unit {
        (receiver as MlnFfiMapSession).onEventsDrained(first)
    }
}
