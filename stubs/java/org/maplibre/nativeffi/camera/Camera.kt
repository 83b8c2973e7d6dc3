/* Stand-in for the renderer's camera types; see org.maplibre.nativeffi.Maplibre. */
package org.maplibre.nativeffi.camera

/** A camera; angles in degrees, padding in logical pixels (left, top, right, bottom). */
public data class CameraOptions(
    public val latitude: Double = 0.0,
    public val longitude: Double = 0.0,
    public val zoom: Double = 0.0,
    public val bearing: Double = 0.0,
    public val pitch: Double = 0.0,
    public val padding: List<Double> = listOf(0.0, 0.0, 0.0, 0.0),
)

/** How a camera change is animated; the stand-in finishes every transition at once. */
public class AnimationOptions(public var durationMillis: Long = 0L, public var anchorX: Double? = null, public var anchorY: Double? = null)
