package org.maplibre.compose.map

import kotlin.jvm.functions.Function2
import org.maplibre.compose.camera.CameraAnimation
import org.maplibre.compose.util.DpPadding
import org.maplibre.nativeffi.camera.AnimationOptions
import org.maplibre.nativeffi.map.MapHandle
import org.maplibre.spatialk.geojson.BoundingBox

public class MlnFfiMapSessionExternalSyntheticLambda2(session: MlnFfiMapSession, box: BoundingBox, bearing: Double, pitch: Double, padding: DpPadding, innerPadding: DpPadding, animation: CameraAnimation) : Function2<MapHandle, AnimationOptions, Unit> {
    val session: MlnFfiMapSession
    val box: BoundingBox
    val bearing: Double
    val pitch: Double
    val padding: DpPadding
    val innerPadding: DpPadding
    val animation: CameraAnimation

    init {
        this.session = session
        this.box = box
        this.bearing = bearing
        this.pitch = pitch
        this.padding = padding
        this.innerPadding = innerPadding
        this.animation = animation
    }

    /**
     * Passes the captured bounds, bearing, pitch, both paddings and animation, then the handle and
     * options. The order must match animateCameraToBoundsLambda1.
     */
    public override fun invoke(first: MapHandle, second: AnimationOptions): Unit {
        MlnFfiMapSession.animateCameraToBoundsLambda1(session, box, bearing, pitch, padding, innerPadding, animation, first, second)
    }
}
