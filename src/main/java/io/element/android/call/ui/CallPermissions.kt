package io.element.android.call.ui

import androidx.compose.runtime.State
import androidx.compose.runtime.getValue

/**
 * The call's permission requests that a tap starts, and the dialog shown when the camera was
 * refused for good ("don't ask again").
 */
class CallPermissions(
    val requestCamera: () -> Unit,
    val requestScreenCapture: () -> Unit,
    isCameraRefusedDialogVisible: State<Boolean>,
    val dismissCameraRefusedDialog: () -> Unit,
) {
    val isCameraRefusedDialogVisible: Boolean by isCameraRefusedDialogVisible
}
