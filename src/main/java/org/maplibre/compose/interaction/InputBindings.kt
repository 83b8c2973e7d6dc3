package org.maplibre.compose.interaction

/** The feel of a haptic pulse: a light detent, or a stronger one at a limit. */
public enum class HapticEmphasis { Detent, Boundary }

/** Rotary input zooms the map by [zoomPerNotch] levels for each notch. */
public data class RotaryBinding(val enabled: Boolean = true, val zoomPerNotch: Double = 0.5)

/** Keys move the camera: arrows pan, plus and minus zoom, shift with arrows rotates and pitches. */
public data class KeyBindings(val enabled: Boolean = true, val panStepDp: Float = 64f)

public data class InputBindings(
    val rotary: RotaryBinding = RotaryBinding(),
    val keys: KeyBindings = KeyBindings(),
)
