package org.maplibre.compose.camera.internal

import androidx.compose.ui.unit.DpOffset
import org.maplibre.compose.camera.CameraPosition
import org.maplibre.compose.map.CameraInteractions
import org.maplibre.spatialk.geojson.BoundingBox
import org.maplibre.spatialk.geojson.Position

/** A map that takes camera gestures; [isGestureReady] once it can move. Offsets are in the map's dp. */
internal interface CameraInputTarget {
    val isGestureReady: Boolean

    /** The camera now. */
    val cameraPosition: CameraPosition

    /** Moves the map's content by [offset]. */
    fun moveBy(offset: DpOffset)

    /** Zooms by [zoomDelta] levels, keeping [anchor] (or the centre) in place. */
    fun zoomBy(zoomDelta: Double, anchor: DpOffset?)

    fun rotateBy(degrees: Double)

    fun pitchBy(degrees: Double)

    /** The position under [offset], or null when there is none. */
    fun project(offset: DpOffset): Position?

    /** Shows [bounds] with the given bearing and pitch. */
    fun fitBox(bounds: BoundingBox, bearing: Double, pitch: Double)
}

/**
 * Decides which camera input may move the map: a gesture takes a [Token], and a newer gesture or
 * a change that turns the gesture off ends the older tokens.
 */
internal class CameraInputAuthority {
    @Volatile var configuration: CameraInteractions = CameraInteractions()
        private set

    @Volatile private var generation = 0L

    inner class Token internal constructor(private val issued: Long, private val isAllowed: (CameraInteractions) -> Boolean) {
        val canExecute: Boolean
            get() = issued == generation && isAllowed(configuration)
    }

    /** A token for a new gesture; earlier tokens can no longer execute. */
    fun begin(isAllowed: (CameraInteractions) -> Boolean = { true }): Token = Token(++generation, isAllowed)

    fun updateConfiguration(configuration: CameraInteractions) {
        this.configuration = configuration
    }
}
