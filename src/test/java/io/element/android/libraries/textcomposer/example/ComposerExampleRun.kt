package io.element.android.libraries.textcomposer.example

import android.graphics.Bitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import uniffi.wysiwyg_composer.newComposerModel

/**
 * The start of the rich-text composer's example: runs [ComposerExample] under Robolectric on the
 * composer stand-in, writes target/composer-link-dialog.png while the link dialog shows, types a
 * link (`composer.link`, default https://matrix.org) and saves it. Not a test: it runs with
 * `mvn -B -q test-compile surefire:test@default-test -Dtest=ComposerExampleRun`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ComposerExampleRun {
    @get:Rule
    val rule = createComposeRule()

    @Test
    fun run() {
        newComposerModel().use { model ->
            rule.setContent { ComposerExample(model) }
            rule.waitUntil(20_000) { rule.onAllNodesWithText("Save").fetchSemanticsNodes().isNotEmpty() }
            val png = File("target/composer-link-dialog.png")
            png.outputStream().use { rule.onNode(isDialog()).captureToImage().asAndroidBitmap().compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Wrote ${png.path}")
            rule.onNode(hasSetTextAction()).performTextInput(System.getProperty("composer.link", "https://matrix.org"))
            rule.onNodeWithText("Save").performClick()
            rule.waitUntil(20_000) { rule.onAllNodesWithText("Undo", substring = true).fetchSemanticsNodes().isNotEmpty() }
        }
    }
}
