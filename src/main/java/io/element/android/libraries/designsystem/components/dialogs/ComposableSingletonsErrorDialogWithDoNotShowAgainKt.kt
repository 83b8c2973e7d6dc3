/*
 * Holds one reusable composable lambda that draws the error dialog with a do-not-show-again
 * option. It uses fixed text and a remembered callback that takes a Boolean and ignores it. It
 * follows the same steps as the other dialog lambdas: a skip check, optional tracing, a remembered
 * callback and then the dialog call.
 */
package io.element.android.libraries.designsystem.components.dialogs

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.sourceInformationMarkerEnd
import androidx.compose.runtime.sourceInformationMarkerStart
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.internal.composableLambdaInstance

internal object `ComposableSingletons$ErrorDialogWithDoNotShowAgainKt` {
    internal val `lambda$_143567791`: (Composer, Int) -> Unit = composableLambdaInstance(
        -143567791,
        false,
        { composer: Composer, changed: Int ->
            sourceInformation(composer, "C77@2999L2,75@2919L89:ErrorDialogWithDoNotShowAgain.kt#dozx2e")
            // The low two bits of changed decide whether the body may be skipped. A value of 2
            // leaves the choice to the composer's skip state.
            if (composer.shouldExecute(
                    (changed and 3) != 2,
                    (changed and 1)
                )
            ) {
                if (isTraceInProgress()) {
                    traceEventStart(
                        -143567791,
                        changed,
                        -1,
                        "io.element.android.libraries.designsystem.components.dialogs.ComposableSingletons\$ErrorDialogWithDoNotShowAgainKt.lambda\$-143567791.<anonymous> (ErrorDialogWithDoNotShowAgain.kt:75)"
                    )
                }
                // remembered no-op callback
                sourceInformationMarkerStart(
                    composer,
                    -529690925,
                    "CC(remember):ErrorDialogWithDoNotShowAgain.kt#9igjgp"
                )
                // Unlike the other dialogs, the remembered callback takes a Boolean, so the stored
                // value is cast to a one-argument function. It is created once on the first
                // composition and read back afterwards.
                var remembered = composer.rememberedValue()
                if (remembered == Composer.Empty) {
                    val value: (Boolean) -> Unit = { _: Boolean -> }
                    composer.updateRememberedValue(value)
                    remembered = value
                }
                val callback = remembered as (Boolean) -> Unit
                sourceInformationMarkerEnd(composer)
                // Passes the fixed text, the Boolean callback and five nulls, followed by the
                // changed and default masks.
                ErrorDialogWithDoNotShowAgain(
                    "Content",
                    callback,
                    null,
                    null,
                    null,
                    null,
                    null,
                    composer,
                    54,
                    124
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                // If skipped, the composer moves to the end of this group without drawing the
                // dialog.
                composer.skipToGroupEnd()
            }
        }
    ) as (Composer, Int) -> Unit
}
