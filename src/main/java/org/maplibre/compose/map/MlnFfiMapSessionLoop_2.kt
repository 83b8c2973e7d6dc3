package org.maplibre.compose.map

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl
import org.maplibre.nativeffi.map.MapHandle

/**
 * Bound reference to onMapCreated. The receiver is cast on every call, so it must be an
 * MlnFfiMapSession.
 */
internal class MlnFfiMapSessionLoop_2(receiver: Any?) : FunctionReferenceImpl(1, receiver, MlnFfiMapSession::class.java, "onMapCreated", "onMapCreated(Lorg/maplibre/nativeffi/map/MapHandle;)V", 0), Function1<MapHandle, Unit> {
    override fun invoke(first: MapHandle): Unit {
        (receiver as MlnFfiMapSession).onMapCreated(first)
    }
}
