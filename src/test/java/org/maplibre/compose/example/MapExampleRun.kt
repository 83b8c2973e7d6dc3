/*
 * Renders MapExample under Robolectric, waits until its status texts show finished work, then
 * prints every text and captures the root to a PNG before closing the runtime.
 */
package org.maplibre.compose.example

import android.graphics.Bitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onRoot
import java.io.File
import kotlinx.io.files.Path
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.maplibre.compose.map.createNativeMapRuntime
import org.maplibre.compose.mlnffi.MlnFfiRuntimeOptions
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The start of the map library's example: runs [MapExample] under Robolectric on the renderer
 * stand-in, prints its texts and writes target/map-example.png. Not a test: it runs with
 * `mvn -o test -Dtest=MapExampleRun -Dsurefire.failIfNoSpecifiedTests=false`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MapExampleRun {
    @get:Rule
    val rule = createComposeRule()

    private fun texts(): List<String> =
        rule.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text)).fetchSemanticsNodes()
            .flatMap { node -> node.config[SemanticsProperties.Text].map { it.text } }

    @Test
    fun run() {
        // Deleting target/map-example first means every run starts without an offline cache.
        val cache = File("target/map-example/cache.db").apply { parentFile!!.deleteRecursively() }
        val runtime = createNativeMapRuntime(MlnFfiRuntimeOptions(Path(cache.absolutePath)))
        rule.setContent { MapExample(runtime) }
        // The wait ends only when all three texts are present: a feature count without a trailing
        // "…", an offline pack reported Complete, and a snapshot line.
        rule.waitUntil(20_000) {
            val shown = texts()
            shown.any { it.startsWith("Features shown: ") && !it.endsWith("…") } &&
                shown.any { it.startsWith("Offline pack ") && "Complete" in it } &&
                shown.any { it.startsWith("Snapshot: ") }
        }
        texts().forEach(::println)
        val png = File("target/map-example.png")
        // Written at quality 100, a value that PNG compression ignores.
        png.outputStream().use { rule.onRoot().captureToImage().asAndroidBitmap().compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Wrote ${png.path}")
        // Closed only after the capture, because the map still draws until then.
        runtime.close()
    }
}
