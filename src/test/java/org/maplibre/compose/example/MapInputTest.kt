/*
 * Drives the example's map with Compose touch input and reads the camera back from its "Camera: "
 * text. The test records a baseline longitude and zoom, then expects a left swipe to raise the
 * longitude, a double tap to raise the zoom, and the map's state description to change from "Not
 * engaged" to "Engaged".
 */
package org.maplibre.compose.example

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.doubleClick
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import kotlinx.io.files.Path
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.maplibre.compose.map.createNativeMapRuntime
import org.maplibre.compose.mlnffi.MlnFfiRuntimeOptions
import org.robolectric.RobolectricTestRunner

/** The map's input shell in the example: a drag pans, a double tap zooms, touching engages. */
@RunWith(RobolectricTestRunner::class)
class MapInputTest {
    @get:Rule
    val rule = createComposeRule()

    @get:Rule
    val folder = TemporaryFolder()

    /** Longitude and zoom from the example's camera text. */
    private fun camera(): Pair<Double, Double> {
        // Reads the first text on screen that starts with "Camera: ", and first() throws if there
        // is none yet.
        val text = rule.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text)).fetchSemanticsNodes()
            .flatMap { node -> node.config[SemanticsProperties.Text].map { it.text } }
            .first { it.startsWith("Camera: ") }
        // Only numbers with a decimal point match. For "Camera: 8.00, 50.50, zoom 3.00" the list
        // is [8.0, 50.5, 3.0], which gives (8.0, 3.0). A whole number without a point would shift
        // the indices.
        val numbers = Regex("-?[0-9]+\\.[0-9]+").findAll(text).map { it.value.toDouble() }.toList()
        return numbers[0] to numbers[2]
    }

    @Test
    fun `a drag on the map pans its camera, a double tap zooms in, and a touch engages the map`() {
        val runtime = createNativeMapRuntime(MlnFfiRuntimeOptions(Path(folder.root.path, "cache.db")))
        rule.setContent { MapExample(runtime) }
        // The baseline is read only once the zoom exceeds 4.0.
        rule.waitUntil(20_000) { camera().second > 4.0 }
        val map = rule.onNodeWithContentDescription("Map")
        // Before any touch, the map reports that it is not engaged.
        map.assert(SemanticsMatcher.expectValue(SemanticsProperties.StateDescription, "Not engaged"))
        val (longitude, zoom) = camera()

        // A left swipe has to move the longitude up by more than 1 degree.
        map.performTouchInput { swipeLeft() }
        rule.waitUntil(5_000) { camera().first > longitude + 1.0 }
        map.performTouchInput { doubleClick() }
        // A double tap has to raise the zoom by more than 0.9 of a level.
        rule.waitUntil(5_000) { camera().second > zoom + 0.9 }

        map.assert(SemanticsMatcher.expectValue(SemanticsProperties.StateDescription, "Engaged"))
        runtime.close()
    }
}
