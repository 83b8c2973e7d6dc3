/*
 * Renders a Material 3 alert dialog that keeps no state of its own, so the caller decides when it
 * appears and when it goes away. The confirm button hands control to onOpenSettings, while the
 * Cancel button and any dismiss request both go to onDismiss. A preview shows it with empty
 * callbacks.
 */
package io.element.android.call.ui

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import io.element.android.call.ui.preview.ElementCallPreview
import io.element.android.call.ui.preview.PreviewsDayNight
import io.element.android.call.ui.theme.ElementCallTheme

// Tells the user the camera permission was refused and offers to open the system settings.
@Composable
fun CameraRefusedDialog(
    onOpenSettings: () -> Unit,
    onDismiss: () -> Unit,
) {
    // Back presses, outside taps and Cancel all reach the same onDismiss, so the caller has one
    // close path; colours come from ElementCallTheme.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onOpenSettings) {
                // Tapping this does not close the dialog; onOpenSettings must also hide it if that
                // is wanted.
                Text(stringResource(R.string.element_call_action_open_settings))
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                Text(stringResource(R.string.element_call_action_cancel))
            }
        },
        title = { Text(text = stringResource(R.string.element_call_permission_camera_title)) },
        text = { Text(text = stringResource(R.string.element_call_permission_camera_description)) },
        containerColor = ElementCallTheme.colors.bgSubtlePrimary,
        titleContentColor = ElementCallTheme.colors.textPrimary,
        textContentColor = ElementCallTheme.colors.textPrimary,
    )
}

@PreviewsDayNight
@Composable
internal fun CameraRefusedDialogPreview() = ElementCallPreview {
    // Empty callbacks make both buttons do nothing in the preview.
    CameraRefusedDialog(onOpenSettings = {}, onDismiss = {})
}
