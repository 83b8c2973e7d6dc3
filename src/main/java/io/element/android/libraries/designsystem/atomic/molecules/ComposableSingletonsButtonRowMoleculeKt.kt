/*
 * Holds two composable lambdas. One places two text buttons with empty click handlers in a row
 * scope, and the other hands that lambda to ButtonRowMolecule as its content.
 */
package io.element.android.libraries.designsystem.atomic.molecules

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import io.element.android.libraries.designsystem.theme.components.TextButton

// Sample content shown in the ButtonRowMolecule preview.
internal object `ComposableSingletons$ButtonRowMoleculeKt` {

    internal var `lambda$_1795678144`: @Composable RowScope.() -> Unit = {
        TextButton(text = "Button 1", onClick = {})
        TextButton(text = "Button 2", onClick = {})
    }
        /**
         * Only this object can reassign the row content.
         */
        private set

    internal var `lambda$_1091754872`: @Composable () -> Unit = {
        ButtonRowMolecule(
            content = `lambda$_1795678144`
        )
    }
        private set
}
