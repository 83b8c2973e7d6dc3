// Not named ErrorDialog.kt: the class that the Compose compiler would make for that file is
// already in this package.
package io.element.android.libraries.designsystem.components.dialogs

import androidx.compose.material3.AlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.designsystem.theme.components.TextButton
import io.element.android.libraries.ui.strings.R

/**
 * Tells of an error with one button. Dismissing the dialog (back, a tap outside) also calls
 * [onSubmit].
 */
@Composable
fun ErrorDialog(
    content: String,
    onSubmit: () -> Unit,
    modifier: Modifier = Modifier,
    title: String? = null,
    submitText: String = stringResource(R.string.action_ok),
) {
    AlertDialog(
        onDismissRequest = onSubmit,
        confirmButton = { TextButton(text = submitText, onClick = onSubmit) },
        modifier = modifier,
        title = title?.let { { Text(text = it) } },
        text = { Text(text = content) },
    )
}
