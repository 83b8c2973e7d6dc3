// Not named TextComposerLinkDialog.kt: the class that the Compose compiler would make for that
// file is already in this package.
package io.element.android.libraries.textcomposer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.AlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import io.element.android.compound.theme.ElementTheme
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.designsystem.theme.components.TextButton
import io.element.android.libraries.designsystem.theme.components.TextField
import io.element.android.wysiwyg.view.models.LinkAction
import io.element.android.libraries.ui.strings.R as CommonStrings

/**
 * Asks for the link of the composer's selection. [LinkAction.InsertLink] asks for a text and its
 * link and hands both to [onSaveLinkTextRequest]; [LinkAction.SetLink] asks for the link alone and
 * hands it to [onCreateLinkRequest], and when the selection already has one it shows it and offers
 * [onRemoveLinkRequest]. Each request also dismisses the dialog. Saving needs a link, and a text
 * when one is asked for.
 */
@Composable
fun TextComposerLinkDialog(
    onDismissRequest: () -> Unit,
    linkAction: LinkAction,
    onCreateLinkRequest: (url: String) -> Unit,
    onSaveLinkTextRequest: (url: String, text: String) -> Unit,
    onRemoveLinkRequest: () -> Unit,
) {
    val currentUrl = (linkAction as? LinkAction.SetLink)?.currentUrl
    var url by rememberSaveable { mutableStateOf(currentUrl.orEmpty()) }
    var text by rememberSaveable { mutableStateOf("") }
    val asksForText = linkAction is LinkAction.InsertLink
    AlertDialog(
        onDismissRequest = onDismissRequest,
        title = {
            Text(stringResource(if (currentUrl == null) R.string.rich_text_editor_create_link else R.string.rich_text_editor_edit_link))
        },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                if (asksForText) {
                    TextField(value = text, onValueChange = { text = it }, label = stringResource(CommonStrings.string.common_text), singleLine = true)
                }
                TextField(
                    value = url,
                    onValueChange = { url = it },
                    label = stringResource(R.string.rich_text_editor_link),
                    placeholder = stringResource(R.string.rich_text_editor_url_placeholder),
                    singleLine = true,
                )
                if (currentUrl != null) {
                    androidx.compose.material3.TextButton(onClick = { onRemoveLinkRequest(); onDismissRequest() }) {
                        Text(stringResource(R.string.rich_text_editor_remove_link), color = ElementTheme.colors.textCriticalPrimary)
                    }
                }
            }
        },
        confirmButton = {
            TextButton(
                text = stringResource(CommonStrings.string.action_save),
                enabled = url.isNotBlank() && (!asksForText || text.isNotBlank()),
                onClick = {
                    if (asksForText) onSaveLinkTextRequest(url, text) else onCreateLinkRequest(url)
                    onDismissRequest()
                },
            )
        },
        dismissButton = { TextButton(text = stringResource(CommonStrings.string.action_cancel), onClick = onDismissRequest) },
    )
}
