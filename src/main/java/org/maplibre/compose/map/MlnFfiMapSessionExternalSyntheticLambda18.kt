package org.maplibre.compose.map

import androidx.compose.ui.unit.DpOffset
import kotlin.jvm.functions.Function2
import org.maplibre.nativeffi.camera.AnimationOptions
import org.maplibre.nativeffi.map.MapHandle

/**
 * Holds the rotation and pitch change, with its offset, until a map handle and animation options
 * are supplied.
 */
public class MlnFfiMapSessionExternalSyntheticLambda18(offset: DpOffset, rotation: Double, pitch: Double) : Function2<MapHandle, AnimationOptions, Unit> {
    val offset: DpOffset
    val rotation: Double
    val pitch: Double

    init {
        this.offset = offset
        this.rotation = rotation
        this.pitch = pitch
    }

    public override fun invoke(first: MapHandle, second: AnimationOptions): Unit {
        MlnFfiMapSession.rotateAndPitchByAwaitingTransitionLambda0(offset, rotation, pitch, first, second)
    }
}
