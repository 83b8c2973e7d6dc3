/*
 * Runs the composer model through its uniffi bindings and, separately, renders
 * TextComposerLinkDialog in a compose rule. use closes the model once its block ends.
 */
package io.element.android.libraries.textcomposer

import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import io.element.android.wysiwyg.view.models.LinkAction
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uniffi.wysiwyg_composer.newComposerModel
import uniffi.wysiwyg_composer.LinkAction as ModelLinkAction

/** The composer model through its bindings and native library, and the link dialog. */
@RunWith(RobolectricTestRunner::class)
class RichTextComposerTest {
    @get:Rule
    val rule = createComposeRule()

    @Test
    fun `typing, bold on a selection and a link change the HTML, and undo takes the link back`() {
        newComposerModel().use { model ->
            assertEquals("Hello world", model.replaceText("Hello world").state.html)
            // Indices count from 0 with the end excluded, so 6 to 11 covers "world" in "Hello
            // world".
            model.select(6u, 11u)
            assertEquals("Hello <strong>world</strong>", model.bold().state.html)
            // The selection holds no link yet, so the model offers Create.
            assertEquals(ModelLinkAction.Create, model.getLinkAction())
            assertEquals("Hello <a href=\"https://matrix.org\"><strong>world</strong></a>", model.setLink("https://matrix.org", emptyList()).state.html)
            // One undo removes only the link step, leaving the bold from before it.
            assertEquals("Hello <strong>world</strong>", model.undo().state.html)
        }
    }

    @Test
    fun `the link dialog saves only once a link is typed, and hands it on`() {
        var saved: String? = null
        rule.setContent {
            // SetLink(null) passes no existing link. Only onCreateLinkRequest records anything, so
            // saved shows what Save hands on.
            TextComposerLinkDialog(onDismissRequest = {}, linkAction = LinkAction.SetLink(null), onCreateLinkRequest = { saved = it }, onSaveLinkTextRequest = { _, _ -> }, onRemoveLinkRequest = {})
        }
        rule.onNodeWithText("Save").assertIsNotEnabled()
        // The dialog is expected to hold exactly one text field, because onNode must match a
        // single node.
        rule.onNode(hasSetTextAction()).performTextInput("https://matrix.org")
        rule.onNodeWithText("Save").assertIsEnabled().performClick()
        assertEquals("https://matrix.org", saved)
    }
}
