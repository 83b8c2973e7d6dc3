/*
 * Holds three reusable composable lambdas for the error dialog. One draws the dialog body with
 * fixed text and a remembered no-op callback, one wraps it in DialogPreview, and one draws the
 * complete ErrorDialog. Each lambda first asks the composer whether it may skip and opens a trace
 * section only while tracing is on. It then reads or creates its remembered callback and calls the
 * dialog. Keeping the lambdas in an object gives callers the same instances on every composition.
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
import io.element.android.libraries.designsystem.theme.components.DialogPreview

internal object `ComposableSingletons$ErrorDialogKt` {
    /**
     * The negative key is used both as the group key and as the trace key for this lambda.
     */
    internal val `lambda$_1248743277`: (Composer, Int) -> Unit = composableLambdaInstance(
        -1248743277,
        false,
        { composer: Composer, changed: Int ->
            sourceInformation(composer, "C76@2736L2,74@2647L106:ErrorDialog.kt#dozx2e")
            // The body runs unless the low two bits of changed are 2 and the composer is skipping.
            // Bit 0 of changed is passed as the flags argument.
            if (composer.shouldExecute(
                    (changed and 3) != 2,
                    (changed and 1)
                )
            ) {
                if (isTraceInProgress()) {
                    traceEventStart(
                        -1248743277,
                        changed,
                        -1,
                        "io.element.android.libraries.designsystem.components.dialogs.ComposableSingletons\$ErrorDialogKt.lambda\$-1248743277.<anonymous> (ErrorDialog.kt:74)"
                    )
                }
                // remembered no-op callback
                sourceInformationMarkerStart(composer, -1746410315, "CC(remember):ErrorDialog.kt#9igjgp")
                // The first composition finds Composer.Empty and stores a fresh empty lambda.
                // After that the stored instance is returned, so the callback passed to the dialog
                // keeps the same identity.
                var remembered = composer.rememberedValue()
                if (remembered == Composer.Empty) {
                    val value: () -> Unit = {}
                    composer.updateRememberedValue(value)
                    remembered = value
                }
                val callback = remembered as () -> Unit
                sourceInformationMarkerEnd(composer)
                // Draws only the error dialog body. The trailing pair of integers are the changed
                // and default masks for the call.
                ErrorDialogContent(
                    "Content",
                    callback,
                    null,
                    null,
                    composer,
                    54,
                    12
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                // A skipped lambda still has to move the composer to its group end so later reads
                // line up with their slots.
                composer.skipToGroupEnd()
            }
        }
    ) as (Composer, Int) -> Unit

    internal val `lambda$1724308584`: (Composer, Int) -> Unit = composableLambdaInstance(
        1724308584,
        false,
        { composer: Composer, changed: Int ->
            sourceInformation(composer, "C73@2619L144:ErrorDialog.kt#dozx2e")
            if (composer.shouldExecute(
                    (changed and 3) != 2,
                    (changed and 1)
                )
            ) {
                if (isTraceInProgress()) {
                    traceEventStart(
                        1724308584,
                        changed,
                        -1,
                        "io.element.android.libraries.designsystem.components.dialogs.ComposableSingletons\$ErrorDialogKt.lambda\$1724308584.<anonymous> (ErrorDialog.kt:73)"
                    )
                }
                // Reads the body lambda from the object when it runs, so the preview always wraps
                // the same instance.
                DialogPreview(
                    `lambda$_1248743277`,
                    composer,
                    6
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
        }
    ) as (Composer, Int) -> Unit

    internal val `lambda$_42808655`: (Composer, Int) -> Unit = composableLambdaInstance(
        -42808655,
        false,
        { composer: Composer, changed: Int ->
            sourceInformation(composer, "C87@2921L2,85@2860L70:ErrorDialog.kt#dozx2e")
            if (composer.shouldExecute(
                    (changed and 3) != 2,
                    (changed and 1)
                )
            ) {
                if (isTraceInProgress()) {
                    traceEventStart(
                        -42808655,
                        changed,
                        -1,
                        "io.element.android.libraries.designsystem.components.dialogs.ComposableSingletons\$ErrorDialogKt.lambda\$-42808655.<anonymous> (ErrorDialog.kt:85)"
                    )
                }
                // remembered no-op callback
                sourceInformationMarkerStart(composer, 1810557651, "CC(remember):ErrorDialog.kt#9igjgp")
                var remembered = composer.rememberedValue()
                if (remembered == Composer.Empty) {
                    val value: () -> Unit = {}
                    composer.updateRememberedValue(value)
                    remembered = value
                }
                val callback = remembered as () -> Unit
                sourceInformationMarkerEnd(composer)
                // Draws the complete ErrorDialog with its own remembered callback, four nulls and
                // false. The two trailing integers are the changed and default masks.
                ErrorDialog(
                    "Content",
                    callback,
                    null,
                    null,
                    null,
                    null,
                    false,
                    composer,
                    54,
                    124
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                // Skipping leaves the stored slots of this group untouched for the next
                // composition.
                composer.skipToGroupEnd()
            }
        }
    ) as (Composer, Int) -> Unit
}
