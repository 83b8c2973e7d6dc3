// Not named AvatarActionBottomSheet.kt: the class that the Compose compiler would make for that
// file is already in this package.
package io.element.android.libraries.matrix.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.matrix.ui.media.AvatarAction
import kotlinx.collections.immutable.ImmutableList

/**
 * A bottom sheet, shown while [isAvatarAction] is true, that offers [actions] for an avatar;
 * choosing one calls [onActionSelected] with it, a swipe down calls [onDismiss].
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AvatarActionBottomSheet(
    actions: ImmutableList<AvatarAction>,
    isAvatarAction: Boolean,
    onActionSelected: (AvatarAction) -> Unit,
    onDismiss: () -> Unit,
) {
    if (!isAvatarAction) return
    ModalBottomSheet(onDismissRequest = onDismiss) {
        Column(modifier = Modifier.padding(bottom = 24.dp)) {
            actions.forEach { action ->
                Text(
                    text = stringResource(action.titleResId),
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { onActionSelected(action) }
                        .padding(horizontal = 16.dp, vertical = 12.dp),
                )
            }
        }
    }
}
