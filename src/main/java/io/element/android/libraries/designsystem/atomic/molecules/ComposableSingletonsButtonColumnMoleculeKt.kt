/*
 * Holds two composable lambdas as properties of one object. The first emits a filled, an outlined
 * and a text button stacked in a column scope. The second passes the first as the content of
 * ButtonColumnMolecule.
 */
package io.element.android.libraries.designsystem.atomic.molecules

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import io.element.android.libraries.designsystem.theme.components.Button
import io.element.android.libraries.designsystem.theme.components.OutlinedButton
import io.element.android.libraries.designsystem.theme.components.TextButton

// Sample content shown in the ButtonColumnMolecule preview.
internal object `ComposableSingletons$ButtonColumnMoleculeKt` {

    /**
     * Every button fills the column's width, and each onClick is an empty lambda, so tapping does
     * nothing.
     */
    internal var `lambda$_1284597868`: @Composable ColumnScope.() -> Unit = {
        Button(text = "Button", onClick = {}, modifier = Modifier.fillMaxWidth())
        OutlinedButton(text = "OutlinedButton", onClick = {}, modifier = Modifier.fillMaxWidth())
        TextButton(text = "TextButton", onClick = {}, modifier = Modifier.fillMaxWidth())
    }
        /**
         * The private setter lets only this object replace the lambda; other code can just read
         * it.
         */
        private set

    /**
     * The content property is read through its getter each time this lambda runs, not captured
     * once.
     */
    internal var `lambda$1738923240`: @Composable () -> Unit = {
        ButtonColumnMolecule(
            content = `lambda$_1284597868`
        )
    }
        private set
}
