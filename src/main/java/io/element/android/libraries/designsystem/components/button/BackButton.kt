/*
 * Wraps the design-system IconButton around a left-arrow icon and forwards the click to the
 * caller.
 */
package io.element.android.libraries.designsystem.components.button

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import io.element.android.compound.tokens.generated.CompoundIcons
import io.element.android.libraries.designsystem.theme.components.Icon
import io.element.android.libraries.designsystem.theme.components.IconButton
import io.element.android.libraries.ui.strings.R

/**
 * The navigation icon of a top app bar that goes one screen back.
 */
@Composable
fun BackButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    IconButton(onClick = onClick, modifier = modifier) {
        // The description comes from the shared string resources, so screen readers announce a
        // localized label.
        Icon(imageVector = CompoundIcons.ArrowLeft(), contentDescription = stringResource(R.string.action_back))
    }
}
