/*
 * Keeps four shared composable lambdas, each built once when the object is first used. One is a
 * remove-link label in the critical text colour. The other three show TextComposerLinkDialog and
 * differ only in the LinkAction they pass. Each lambda is wrapped under a fixed integer key, and
 * its own getter returns that same instance on every call.
 */
package io.element.android.libraries.textcomposer

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.res.stringResource
import io.element.android.compound.theme.ElementTheme
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.wysiwyg.view.models.LinkAction

/**
 * Shared instances of the composable lambdas of TextComposerLinkDialog.kt that capture nothing.
 */
@Suppress("UNCHECKED_CAST")
object `ComposableSingletons$TextComposerLinkDialogKt` {
    private val `lambda$135252084` = composableLambdaInstance(135252084, false) @Composable {
        // The label text comes from the remove-link string resource and uses the theme's critical
        // text colour.
        Text(
            text = stringResource(R.string.rich_text_editor_remove_link),
            color = ElementTheme.colors.textCriticalPrimary
        )
    } as Function2<Composer, Int, Unit>

    private val `_lambda$_605352668` = composableLambdaInstance(-605352668, false) @Composable {
        // Every callback here is a no-op, so any action taken in the dialog has no effect.
        TextComposerLinkDialog(
            {},
            LinkAction.InsertLink,
            {},
            { _, _ -> },
            {}
        )
    } as Function2<Composer, Int, Unit>

    private val `lambda$70198957` = composableLambdaInstance(70198957, false) @Composable {
        // SetLink carries null here, unlike the next variant, which passes a URL.
        TextComposerLinkDialog(
            {},
            LinkAction.SetLink(null),
            {},
            { _, _ -> },
            {}
        )
    } as Function2<Composer, Int, Unit>

    private val `lambda$1031407026` = composableLambdaInstance(1031407026, false) @Composable {
        // This is the same dialog with SetLink holding a sample URL instead of null.
        TextComposerLinkDialog(
            {},
            LinkAction.SetLink("https://link.example"),
            {},
            { _, _ -> },
            {}
        )
    } as Function2<Composer, Int, Unit>

    /**
     * The getters are ordered by their names, not by the order in which the lambdas are declared.
     */
    fun `getLambda$_605352668$impl`(): Function2<Composer, Int, Unit> = `_lambda$_605352668`

    fun `getLambda$1031407026$impl`(): Function2<Composer, Int, Unit> = `lambda$1031407026`

    fun `getLambda$135252084$impl`(): Function2<Composer, Int, Unit> = `lambda$135252084`

    fun `getLambda$70198957$impl`(): Function2<Composer, Int, Unit> = `lambda$70198957`
}
