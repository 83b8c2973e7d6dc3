/*
 * Composable building blocks for a call settings screen, each coloured and typed from
 * ElementCallTheme. They nest: the modal sheet hosts a page, the page is a scrolling padded column
 * under a heading, sections group rows on a rounded card, and toggle, choice and plain rows go
 * inside those cards. No state is kept here. Checked and selected values come in from the caller,
 * and user changes go back out through callbacks. In the toggle and choice rows, the whole row is
 * the click target and carries the accessibility role.
 */
package io.element.android.call.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetValue
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.rememberBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import io.element.android.call.ui.theme.ElementCallTheme
import kotlinx.collections.immutable.ImmutableList

/**
 * Alpha applied to disabled elements.
 */
private const val DISABLED_ALPHA = 0.38f

/**
 * A modal bottom sheet for call settings.
 */
@Composable
fun ElementCallSettingsModalSheet(
    onDismiss: () -> Unit,
    testTag: String,
    content: @Composable () -> Unit,
) {
    // The sheet state starts at SheetValue.Hidden and is remembered across recompositions, so
    // recomposing the content does not recreate it.
    val state = rememberBottomSheetState(SheetValue.Hidden)
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        modifier = Modifier.testTag(testTag),
        sheetState = state,
        containerColor = ElementCallTheme.colors.bgSubtlePrimary,
        contentColor = ElementCallTheme.colors.textPrimary,
    ) {
        // onDismiss is wired to onDismissRequest, so the caller decides what happens when the user
        // swipes the sheet away or taps outside it.
        content()
    }
}

/**
 * Pre-configured padding and [Column] for call settings pages.
 */
@Composable
fun ElementCallSettingsPage(
    title: String,
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit
) {
    // The scroll comes before both paddings, so the paddings sit inside the scrolled content. The
    // 16dp bottom gap therefore shows only after scrolling to the end. spacedBy(16dp) also spaces
    // the heading from the first child.
    Column(
        modifier = modifier.verticalScroll(rememberScrollState())
            .navigationBarsPadding()
            .padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // The heading semantics let screen readers announce the title as a heading and navigate to
        // it.
        Text(
            modifier = Modifier.fillMaxWidth().semantics { heading() },
            text = title,
            color = ElementCallTheme.colors.textPrimary,
            style = ElementCallTheme.typography.headingMdBold,
        )
        // The content runs in this ColumnScope, so every child it emits gets the same 16dp spacing
        // as the title.
        content()
    }
}


/**
 * A pre-styled titled section for call settings.
 * @param title the text to show in the section header. Optional.
 */
@Composable
fun ElementCallSettingsSection(
    title: String?,
    content: @Composable ColumnScope.() -> Unit,
) {
    // The 8dp spacing applies between the optional header and the card.
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // A null title emits no header at all, so the card sits at the top with no gap. The 16dp
        // indent lines the header up with the 16dp padding the rows use inside the card.
        title?.let {
            Text(
                text = it,
                modifier = Modifier.padding(horizontal = 16.dp),
                color = ElementCallTheme.colors.textSecondary,
                style = ElementCallTheme.typography.bodyMdMedium,
            )
        }

        // The card uses Arrangement.Top with no spacing, so rows stack flush and provide their own
        // padding and dividers.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(ElementCallTheme.colors.bgSubtleSecondary, RoundedCornerShape(16.dp)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            content()
        }
    }

}

/**
 * A pre-styled title and optional description for call settings.
 */
@Composable
fun ElementCallSettingsRowTitle(
    title: String,
    description: String?,
    modifier: Modifier = Modifier,
    isEnabled: Boolean = true,
) {
    // For a disabled row, both texts get alpha 0.38 through copy, which replaces the colour's
    // alpha rather than multiplying it. An enabled row keeps full opacity.
    val alpha = if (isEnabled) 1f else DISABLED_ALPHA
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = title,
            color = ElementCallTheme.colors.textPrimary.copy(alpha = alpha),
            style = ElementCallTheme.typography.bodyLgMedium,
        )
        // With a null description, only the title line is shown.
        description?.let {
            Text(
                text = it,
                color = ElementCallTheme.colors.textSecondary.copy(alpha = alpha),
                style = ElementCallTheme.typography.bodyMdRegular,
            )
        }
    }
}

/**
 * A pre-styled toggle row with title, optional description, and trailing switch.
 */
@Composable
fun ElementCallSettingsToggle(
    title: String,
    description: String?,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    testTag: String,
    enabled: Boolean = true,
) {
    // Because toggleable comes before padding, the padded area is also clickable. Tapping anywhere
    // on the row calls onCheckedChange(!checked), and enabled = false blocks the click. The
    // testTag covers the whole row.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            // The onValueChange handles the click event for the row; don't put `onClick` here
            .toggleable(value = checked, enabled = enabled, role = Role.Switch, onValueChange = onCheckedChange)
            .padding(16.dp)
            .testTag(testTag),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the title all remaining width, so the switch stays at the end and long
        // text wraps instead of squeezing it.
        ElementCallSettingsRowTitle(
            modifier = Modifier.weight(1f),
            title = title,
            description = description,
            isEnabled = enabled,
        )
        // The Switch only displays the state; the row owns the click. With onCheckedChange = null,
        // there is no second target that could toggle twice. Disabled colours fade everything to
        // 0.38 except the checked thumb.
        Switch(
            checked = checked,
            // The row handles the click event
            onCheckedChange = null,
            enabled = enabled,
            colors = SwitchDefaults.colors(
                checkedThumbColor = ElementCallTheme.colors.bgSubtlePrimary,
                checkedTrackColor = ElementCallTheme.colors.iconAccent,
                uncheckedThumbColor = ElementCallTheme.colors.textPrimary,
                uncheckedTrackColor = ElementCallTheme.colors.borderControl,
                uncheckedBorderColor = ElementCallTheme.colors.borderControl,
                disabledCheckedThumbColor = ElementCallTheme.colors.bgSubtlePrimary,
                disabledCheckedTrackColor = ElementCallTheme.colors.iconAccent.copy(alpha = DISABLED_ALPHA),
                disabledUncheckedThumbColor = ElementCallTheme.colors.textPrimary.copy(alpha = DISABLED_ALPHA),
                disabledUncheckedTrackColor = ElementCallTheme.colors.borderControl.copy(alpha = DISABLED_ALPHA),
                disabledUncheckedBorderColor = ElementCallTheme.colors.borderControl.copy(alpha = DISABLED_ALPHA),
            ),
        )
    }
}

/**
 * A pre-styled list of choices for call settings. This can be used for an enum selection, for example.
 */
@Composable
fun <T> ElementCallSettingsChoices(
    title: String,
    options: ImmutableList<T>,
    selected: T,
    label: (T) -> String,
    description: String,
    testTag: (T) -> String,
    onSelect: (T) -> Unit
) {
    // Selection is decided by equality against selected. If selected matches none of the options,
    // no row shows the icon. If several options are equal to it, each of them shows as selected.
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // The title is always passed as non-null here, so the section header is always shown.
        ElementCallSettingsSection(title = title) {
            // selectableGroup groups the radio-role rows so accessibility services treat them as
            // one set of choices.
            Column(
                modifier = Modifier.selectableGroup(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // A divider goes before every row except the first. For example, three options
                // give two dividers, each inset by 16dp.
                options.forEachIndexed { index, option ->
                    if (index > 0) {
                        HorizontalDivider(
                            modifier = Modifier.padding(horizontal = 16.dp),
                            color = ElementCallTheme.colors.borderControl,
                        )
                    }
                    val isSelected = option == selected
                    // The row is selectable with the radio role. Clicking the row that is already
                    // selected still calls onSelect with the same option.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            // The onClick handles the click event for the row
                            .selectable(selected = isSelected, role = Role.RadioButton, onClick = { onSelect(option) })
                            .padding(16.dp)
                            .testTag(testTag(option)),
                        horizontalArrangement = Arrangement.spacedBy(16.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(
                            modifier = Modifier.weight(1f),
                            text = label(option),
                            color = ElementCallTheme.colors.textPrimary,
                            style = ElementCallTheme.typography.bodyLgMedium,
                        )
                        if (isSelected) {
                            // The content description is null because the selected state is
                            // already exposed by the selectable semantics.
                            Icon(
                                imageVector = ElementCallTheme.icons.selected,
                                contentDescription = null,
                                modifier = Modifier.size(24.dp),
                                tint = ElementCallTheme.colors.iconAccent,
                            )
                        } else {
                            // The unselected spacer is the same 24dp as the icon, so a label's
                            // width does not change and its text does not reflow when the
                            // selection moves.
                            Spacer(modifier = Modifier.size(24.dp))
                        }
                    }
                }
            }
        }
        // The description sits under the card, outside the section, 8dp below it.
        Text(
            text = description,
            modifier = Modifier.padding(horizontal = 16.dp),
            color = ElementCallTheme.colors.textSecondary,
            style = ElementCallTheme.typography.bodyMdRegular,
        )
    }
}

/** A pre-styled row of text for call settings. */
@Composable
fun ElementCallSettingsPlainRow(text: String) {
    // The 16dp padding matches the toggle and choice rows, so this text lines up with them inside
    // a section card.
    Text(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        text = text,
        color = ElementCallTheme.colors.textPrimary,
        style = ElementCallTheme.typography.bodyLgMedium,
    )
}
