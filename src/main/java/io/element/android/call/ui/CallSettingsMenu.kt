/*
 * Shows a settings icon button that opens a dropdown menu of in-call settings entries. Picking an
 * entry closes the menu and sends a ShowSettingsSheet event for the matching sheet through the
 * screen state's event sink. The expanded flag lives only in this composable's remembered state.
 * The preferences entry is always listed, while the developer options entry appears only when the
 * state reports developer mode as enabled. A day/night preview renders the entries alone in a
 * column, with the developer mode flag supplied by a preview parameter provider.
 */
package io.element.android.call.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.PreviewParameter
import io.element.android.call.ui.preview.ElementCallPreview
import io.element.android.call.ui.preview.PreviewsDayNight
import io.element.android.call.ui.theme.ElementCallTheme

/**
 * A settings menu for in-call settings.
 */
@Composable
fun CallSettingsMenu(
    state: ElementCallScreenState,
    modifier: Modifier = Modifier,
) {
    // The button sets this to true, and both a dismiss request and picking an entry set it back to
    // false.
    var isExpanded by remember { mutableStateOf(false) }

    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        IconButton(
            onClick = { isExpanded = true },
            modifier = Modifier.testTag("element_call_settings")
        ) {
            Icon(
                imageVector = ElementCallTheme.icons.preferences,
                contentDescription = stringResource(R.string.element_call_a11y_settings),
                tint = ElementCallTheme.colors.iconPrimary,
            )
        }

        // The menu is anchored to the enclosing Box, so it opens next to the icon button.
        DropdownMenu(
            expanded = isExpanded,
            onDismissRequest = { isExpanded = false},
            containerColor = ElementCallTheme.colors.bgSubtlePrimary,
        ) {
            CallSettingsMenuItems(
                isDeveloperModeEnabled = state.isDeveloperModeEnabled,
                onOpen = { sheet ->
                    isExpanded = false
                    state.eventSink(ElementCallScreenEvent.ShowSettingsSheet(sheet))
                }
            )
        }
    }
}

@Composable
private fun CallSettingsMenuItems(
    isDeveloperModeEnabled: Boolean,
    onOpen: (ElementCallSettingsSheet) -> Unit,
) {
    CallSettingsMenuItem(
        text = stringResource(R.string.element_call_preferences_title),
        icon = ElementCallTheme.icons.preferences,
        testTag = "element_call_preferences",
        onClick = { onOpen(ElementCallSettingsSheet.PREFERENCES) },
    )

    // Rows are emitted straight into the caller's layout scope, so the developer row simply
    // follows the preferences row when shown.
    if (isDeveloperModeEnabled) {
        CallSettingsMenuItem(
            text = stringResource(R.string.element_call_preferences_developer_options),
            icon = ElementCallTheme.icons.developerOptions,
            testTag = "element_call_developer_options",
            onClick = { onOpen(ElementCallSettingsSheet.DEVELOPER_OPTIONS) },
        )
    }
}

@Composable
private fun CallSettingsMenuItem(
    text: String,
    icon: ImageVector,
    testTag: String,
    onClick: () -> Unit,
) {
    // The leading icon has a null contentDescription because the row's text already labels the
    // entry.
    DropdownMenuItem(
        text = { Text(
            text = text, color = ElementCallTheme.colors.textPrimary
        ) },
        onClick = onClick,
        modifier = Modifier.testTag(testTag),
        leadingIcon = {
            Icon(
                imageVector = icon,
                contentDescription = null,
                tint = ElementCallTheme.colors.iconSecondary,
            )
        },
    )
}

@Composable
@PreviewsDayNight
internal fun CallSettingsMenuItemsPreview(
    @PreviewParameter(DeveloperModeBooleanPreviewParam::class) isDeveloperModeEnabled: Boolean,
) = ElementCallPreview {
    // The background uses the menu's container colour because the preview shows the entries
    // without a DropdownMenu around them.
    Column(
        modifier = Modifier.background(ElementCallTheme.colors.bgSubtlePrimary)
    ) {
        CallSettingsMenuItems(
            isDeveloperModeEnabled = isDeveloperModeEnabled,
            onOpen = { },
        )
    }
}
