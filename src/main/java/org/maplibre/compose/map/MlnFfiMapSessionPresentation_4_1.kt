package org.maplibre.compose.map

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl
import org.maplibre.nativeffi.map.MapHandle

/**
 * Defers applying a pending viewport until a map handle is supplied, then calls
 * applyPendingViewport on the bound session.
 */
internal class MlnFfiMapSessionPresentation_4_1(receiver: Any?) : FunctionReferenceImpl(1, receiver, MlnFfiMapSession::class.java, "applyPendingViewport", "applyPendingViewport(Lorg/maplibre/nativeffi/map/MapHandle;)V", 0), Function1<MapHandle, Unit> {
    override fun invoke(first: MapHandle): Unit {
        (receiver as MlnFfiMapSession).applyPendingViewport(first)
    }
}
