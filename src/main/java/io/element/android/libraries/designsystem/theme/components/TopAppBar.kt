/*
 * Wraps the Material small and medium top app bars, with navigation and action slots that the
 * caller must supply. The String overload builds the title slot from Text and delegates to the
 * slot overload, so both draw the same bar.
 */
package io.element.android.libraries.designsystem.theme.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.material3.MediumTopAppBar as MaterialMediumTopAppBar
import androidx.compose.material3.TopAppBar as MaterialTopAppBar

@Composable
fun TopAppBar(
    title: @Composable () -> Unit,
    navigationIcon: @Composable () -> Unit,
    actions: @Composable RowScope.() -> Unit,
    modifier: Modifier = Modifier,
) {
    MaterialTopAppBar(title = title, modifier = modifier, navigationIcon = navigationIcon, actions = actions)
}

/**
 * Chosen for a String title; TitleOnlyScreen, for example, passes its title here.
 */
@Composable
fun TopAppBar(
    title: String,
    navigationIcon: @Composable () -> Unit,
    actions: @Composable RowScope.() -> Unit,
    modifier: Modifier = Modifier,
) {
    TopAppBar(title = { Text(text = title) }, navigationIcon = navigationIcon, actions = actions, modifier = modifier)
}

/**
 * A taller bar whose title sits below the navigation icon and the actions.
 */
@Composable
fun MediumTopAppBar(
    title: @Composable () -> Unit,
    navigationIcon: @Composable () -> Unit,
    actions: @Composable RowScope.() -> Unit,
    modifier: Modifier = Modifier,
) {
    // Same slots as TopAppBar, mapped to Material's MediumTopAppBar.
    MaterialMediumTopAppBar(title = title, modifier = modifier, navigationIcon = navigationIcon, actions = actions)
}
