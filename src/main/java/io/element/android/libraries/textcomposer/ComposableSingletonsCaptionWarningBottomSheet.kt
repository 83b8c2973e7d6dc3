/*
 * Holds one shared composable lambda that shows CaptionWarningBottomSheet, built once when the
 * object is first used and returned by its getter.
 */
package io.element.android.libraries.textcomposer

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Shared instances of the composable lambdas of CaptionWarningBottomSheet.kt that capture nothing.
 */
@Suppress("UNCHECKED_CAST")
object `ComposableSingletons$CaptionWarningBottomSheetKt` {
    private val `_lambda$_1401470778` = composableLambdaInstance(-1401470778, false) @Composable {
        // Passes a no-op lambda as the sheet's only argument, so nothing happens when the sheet
        // calls it.
        CaptionWarningBottomSheet({})
    } as Function2<Composer, Int, Unit>

    fun `getLambda$_1401470778$impl`(): Function2<Composer, Int, Unit> = `_lambda$_1401470778`
}
