package io.element.android.libraries.designsystem.components

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import io.element.android.libraries.designsystem.components.button.BackButton
import io.element.android.libraries.designsystem.theme.components.Scaffold
import io.element.android.libraries.designsystem.theme.components.TopAppBar

/**
 * A screen whose content lies outside this slice: it shows its [title] and the way back.
 */
@Composable
fun TitleOnlyScreen(
    title: String,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Scaffold(modifier = modifier) { padding ->
        TopAppBar(
            title = title,
            navigationIcon = { BackButton(onClick = onBack) },
            actions = {},
            modifier = Modifier.padding(padding),
        )
    }
}
