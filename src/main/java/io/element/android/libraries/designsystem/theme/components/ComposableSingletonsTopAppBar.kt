/*
 * Stores composable lambdas as properties of one object, so each lambda is created once and the
 * same instance is reused wherever it is referenced. The empty lambdas draw nothing and serve as
 * no-op slot content. The preview lambdas assemble a TopAppBar from title, back button and action
 * slots.
 */
package io.element.android.libraries.designsystem.theme.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import io.element.android.compound.tokens.generated.CompoundIcons
import io.element.android.libraries.designsystem.components.button.BackButton

/**
 * Shared composable lambdas used as empty defaults and preview content for [TopAppBar].
 */
object ComposableSingletonsTopAppBar {
    // -- Empty defaults and preview content
    internal val emptyNavigationIcon2: @Composable () -> Unit = { }
    internal val emptyActions2: @Composable RowScope.() -> Unit = { }
    internal val previewTitle: @Composable () -> Unit = { Text("Title") }
    internal val previewNavigationIcon: @Composable () -> Unit = { BackButton(onClick = {}) }
    internal val previewShareIcon: @Composable () -> Unit = { Icon(CompoundIcons.ShareAndroid(), null) }
    /**
     * Places a text button followed by an icon button in the row, and the icon button draws the
     * share icon lambda defined above.
     */
    internal val previewActions: @Composable RowScope.() -> Unit = {
        TextButton("Action", onClick = {})
        IconButton(onClick = {}, content = previewShareIcon)
    }
    internal val composableTitlePreview: @Composable () -> Unit = {
        TopAppBar(
            title = previewTitle,
            navigationIcon = previewNavigationIcon,
            actions = previewActions
        )
    }
    internal val stringTitleNavigationIcon: @Composable () -> Unit = { BackButton(onClick = {}) }
    internal val stringTitleShareIcon: @Composable () -> Unit = { Icon(CompoundIcons.ShareAndroid(), null) }
    internal val stringTitleActions: @Composable RowScope.() -> Unit = {
        TextButton("Action", onClick = {})
        IconButton(onClick = {}, content = stringTitleShareIcon)
    }
    /**
     * Uses the same layout as the composable-title preview but passes the title as a plain string
     * instead of a composable lambda.
     */
    internal val stringTitlePreview: @Composable () -> Unit = {
        TopAppBar(
            title = "Title string",
            navigationIcon = stringTitleNavigationIcon,
            actions = stringTitleActions
        )
    }

    // -- Empty defaults
    internal val emptyNavigationIcon1: @Composable () -> Unit = { }

    /**
     * Takes a RowScope receiver, so it fits slots that expect row content, such as actions.
     */
    internal val emptyActions1: @Composable RowScope.() -> Unit = { }
}
