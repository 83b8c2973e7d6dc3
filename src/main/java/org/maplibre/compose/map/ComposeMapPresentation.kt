package org.maplibre.compose.map

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import org.maplibre.compose.camera.internal.CameraInputTarget
import org.maplibre.compose.interaction.internal.FeatureClickDispatcher

/**
 * A map presented in Compose: the camera target that input moves, the click dispatcher that taps
 * go to, the [surface] that shows the map, and who hears when keyboard input engages the map.
 */
internal class ComposeMapPresentation(
    val target: CameraInputTarget,
    val clicks: FeatureClickDispatcher,
    val onEngagedChanged: ((Boolean) -> Unit)? = null,
    val surface: @Composable (Modifier) -> Unit,
)
