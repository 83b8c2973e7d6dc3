/*
 * Holds reusable composable lambdas that make up a sample medium top app bar: lambda-7 passes
 * lambda-3's title text, lambda-4's back button and lambda-6's action row into MediumTopAppBar.
 */
package io.element.android.libraries.designsystem.theme.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import io.element.android.compound.tokens.generated.CompoundIcons
import io.element.android.libraries.designsystem.components.button.BackButton

object ComposableSingletonsMediumTopAppBarKt {
    /**
     * Has an empty body, so it renders nothing when invoked, and so does lambda-2.
     */
    internal val `lambda-1`: @Composable () -> Unit = {
    }

    internal val `lambda-2`: @Composable RowScope.() -> Unit = {
    }

    internal val `lambda-3`: @Composable () -> Unit = {
        Text(text = "Title")
    }

    internal val `lambda-4`: @Composable () -> Unit = {
        BackButton(onClick = {})
    }

    internal val `lambda-5`: @Composable () -> Unit = {
        Icon(imageVector = CompoundIcons.ShareAndroid(), contentDescription = null)
    }

    /**
     * Lays out a text button followed by an icon button whose content is lambda-5's share icon.
     */
    internal val `lambda-6`: @Composable RowScope.() -> Unit = {
        TextButton(text = "Action", onClick = {})
        IconButton(onClick = {}, content = `lambda-5`)
    }

    internal val `lambda-7`: @Composable () -> Unit = {
        MediumTopAppBar(title = `lambda-3`, navigationIcon = `lambda-4`, actions = `lambda-6`)
    }
}
