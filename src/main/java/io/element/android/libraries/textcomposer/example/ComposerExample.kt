package io.element.android.libraries.textcomposer.example

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import io.element.android.libraries.textcomposer.TextComposerLinkDialog
import io.element.android.wysiwyg.view.models.LinkAction
import uniffi.wysiwyg_composer.ComposerModel
import uniffi.wysiwyg_composer.LinkAction as ModelLinkAction

/**
 * The rich-text composer's example: types two words into [model], selects the second and makes it
 * bold, then asks the model what its link button does for the selection and shows
 * [TextComposerLinkDialog] for it. The link saved in the dialog goes to the model, and one undo
 * takes it back. The model's HTML and Markdown are printed and listed after each step.
 */
@Composable
fun ComposerExample(model: ComposerModel) {
    val steps = remember { mutableStateListOf<String>() }
    var linkAction by remember { mutableStateOf<LinkAction?>(null) }
    fun step(name: String) {
        val line = "$name: HTML ${model.getContentAsHtml()} | Markdown ${model.getContentAsMarkdown()}"
        println(line)
        steps += line
    }
    fun linked(name: String) {
        step(name)
        model.undo()
        step("Undo")
    }
    LaunchedEffect(model) {
        model.replaceText("Hello world")
        step("Typed")
        model.select(6u, 11u)
        model.bold()
        step("Bold")
        linkAction = when (val action = model.getLinkAction()) {
            ModelLinkAction.CreateWithText -> LinkAction.InsertLink
            ModelLinkAction.Create -> LinkAction.SetLink(null)
            is ModelLinkAction.Edit -> LinkAction.SetLink(action.url)
            ModelLinkAction.Disabled -> null
        }
    }
    Column { steps.forEach { Text(it) } }
    linkAction?.let { action ->
        TextComposerLinkDialog(
            onDismissRequest = { linkAction = null },
            linkAction = action,
            onCreateLinkRequest = { url ->
                model.setLink(url, emptyList())
                linked("Link")
            },
            onSaveLinkTextRequest = { url, text ->
                model.setLinkWithText(url, text, emptyList())
                linked("Link with text")
            },
            onRemoveLinkRequest = {
                model.removeLinks()
                step("Link removed")
            },
        )
    }
}
