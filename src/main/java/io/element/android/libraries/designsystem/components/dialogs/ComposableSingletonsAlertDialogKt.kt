/*
 * Holds three composable lambdas for the alert dialog, each created once and reused on every
 * composition. Two draw the dialog body and the complete dialog with fixed text and a remembered
 * no-op callback, and one wraps the body lambda in DialogPreview. Each lambda takes the same path.
 * It asks the composer whether it may skip, opens a trace section if tracing is on, reads or
 * creates its remembered callback, calls the dialog and then closes the trace. Because the lambdas
 * live in an object, callers receive the same instances every time.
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

internal object `ComposableSingletons$AlertDialogKt` {
    /**
     * The fixed integer key identifies this lambda's group in the composition, and the instance is
     * created untracked. The result is cast to a plain two-argument function so it can be passed
     * where a composable content lambda is expected.
     */
    internal val `lambda$1475091947`: (Composer, Int) -> Unit = composableLambdaInstance(
        1475091947,
        false,
        { composer: Composer, changed: Int ->
            sourceInformation(composer, "C69@2387L2,67@2298L106:AlertDialog.kt#dozx2e")
            // The caller's state bits arrive in changed. When its low two bits are 2, nothing the
            // lambda reads has changed, so whether the body runs is left to the composer's skip
            // state. Bit 0 goes along as the flags argument. Example: changed = 2 makes the first
            // argument false.
            if (composer.shouldExecute(
                    (changed and 3) != 2,
                    (changed and 1)
                )
            ) {
                // Tracing is reached only while a trace is recording, and this start is paired
                // with the traceEventEnd after the dialog call.
                if (isTraceInProgress()) {
                    traceEventStart(
                        1475091947,
                        changed,
                        -1,
                        "io.element.android.libraries.designsystem.components.dialogs.ComposableSingletons\$AlertDialogKt.lambda\$1475091947.<anonymous> (AlertDialog.kt:67)"
                    )
                }
                // remembered no-op callback
                sourceInformationMarkerStart(composer, 224156685, "CC(remember):AlertDialog.kt#9igjgp")
                // On the first composition the slot holds Composer.Empty, so an empty lambda is
                // stored. Later compositions read back that same instance, so the dialog never
                // sees a new callback argument.
                var remembered = composer.rememberedValue()
                if (remembered == Composer.Empty) {
                    val value: () -> Unit = {}
                    composer.updateRememberedValue(value)
                    remembered = value
                }
                val callback = remembered as () -> Unit
                sourceInformationMarkerEnd(composer)
                // Draws only the dialog body. The last two integers are the changed and default
                // masks that Compose passes with each composable call.
                AlertDialogContent(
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
                // A skipped body must still move the composer past this group, or later groups
                // would be matched against the wrong stored slots.
                composer.skipToGroupEnd()
            }
        }
    ) as (Composer, Int) -> Unit

    internal val `lambda$153176512`: (Composer, Int) -> Unit = composableLambdaInstance(
        153176512,
        false,
        { composer: Composer, changed: Int ->
            sourceInformation(composer, "C66@2270L144:AlertDialog.kt#dozx2e")
            if (composer.shouldExecute(
                    (changed and 3) != 2,
                    (changed and 1)
                )
            ) {
                if (isTraceInProgress()) {
                    traceEventStart(
                        153176512,
                        changed,
                        -1,
                        "io.element.android.libraries.designsystem.components.dialogs.ComposableSingletons\$AlertDialogKt.lambda\$153176512.<anonymous> (AlertDialog.kt:66)"
                    )
                }
                // The body lambda is read from the object when this runs, so DialogPreview gets
                // the same instance on every recomposition. Declaration order in the object does
                // not affect this.
                DialogPreview(
                    `lambda$1475091947`,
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

    internal val `lambda$200295729`: (Composer, Int) -> Unit = composableLambdaInstance(
        200295729,
        false,
        { composer: Composer, changed: Int ->
            sourceInformation(composer, "C80@2573L2,78@2511L71:AlertDialog.kt#dozx2e")
            if (composer.shouldExecute(
                    (changed and 3) != 2,
                    (changed and 1)
                )
            ) {
                if (isTraceInProgress()) {
                    traceEventStart(
                        200295729,
                        changed,
                        -1,
                        "io.element.android.libraries.designsystem.components.dialogs.ComposableSingletons\$AlertDialogKt.lambda\$200295729.<anonymous> (AlertDialog.kt:78)"
                    )
                }
                // remembered no-op callback
                sourceInformationMarkerStart(composer, -789330573, "CC(remember):AlertDialog.kt#9igjgp")
                var remembered = composer.rememberedValue()
                if (remembered == Composer.Empty) {
                    val value: () -> Unit = {}
                    composer.updateRememberedValue(value)
                    remembered = value
                }
                val callback = remembered as () -> Unit
                sourceInformationMarkerEnd(composer)
                // Draws the complete dialog rather than only its body. Its remembered callback
                // sits under a different marker key from the body lambda's.
                AlertDialog(
                    "Content",
                    callback,
                    null,
                    null,
                    null,
                    composer,
                    54,
                    28
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
        }
    ) as (Composer, Int) -> Unit
}
