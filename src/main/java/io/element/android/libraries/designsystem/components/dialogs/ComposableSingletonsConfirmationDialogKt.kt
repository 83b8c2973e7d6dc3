/*
 * Holds three reusable composable lambdas for the confirmation dialog. One draws the dialog
 * content with fixed title, message and button labels and three remembered no-op callbacks. A
 * second wraps that content lambda in DialogPreview, and a third draws the full ConfirmationDialog
 * with two remembered callbacks. Each lambda checks whether it may skip, brackets its work with
 * optional trace events and remembers its callbacks before calling the dialog. Because the lambdas
 * are kept in an object, each instance is created once and reused on every composition.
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

internal object `ComposableSingletons$ConfirmationDialogKt` {
    /**
     * The integer key marks this lambda's group and is also passed to traceEventStart, so trace
     * sections can be matched to the lambda.
     */
    internal val `lambda$_1528143477`: (Composer, Int) -> Unit = composableLambdaInstance(
        -1528143477,
        false,
        { composer: Composer, changed: Int ->
            sourceInformation(composer, "C92@3322L2,93@3358L2,94@3399L2,86@3074L342:ConfirmationDialog.kt#dozx2e")
            // The body runs only if the low two bits of changed differ from 2 or the composer is
            // not skipping. Otherwise the else branch skips the whole group.
            if (composer.shouldExecute(
                    (changed and 3) != 2,
                    (changed and 1)
                )
            ) {
                if (isTraceInProgress()) {
                    traceEventStart(
                        -1528143477,
                        changed,
                        -1,
                        "io.element.android.libraries.designsystem.components.dialogs.ComposableSingletons\$ConfirmationDialogKt.lambda\$-1528143477.<anonymous> (ConfirmationDialog.kt:86)"
                    )
                }
                // remembered no-op callbacks
                sourceInformationMarkerStart(composer, 332942221, "CC(remember):ConfirmationDialog.kt#9igjgp")
                // The first of three remember blocks. Each block reads the next slot in order, so
                // the three blocks must keep the same order between compositions or each would
                // read back a value stored for another.
                var remembered = composer.rememberedValue()
                if (remembered == Composer.Empty) {
                    val value: () -> Unit = {}
                    composer.updateRememberedValue(value)
                    remembered = value
                }
                val firstCallback = remembered as () -> Unit
                sourceInformationMarkerEnd(composer)
                // A separate marker and slot give the second callback its own stored instance,
                // distinct from the first.
                sourceInformationMarkerStart(composer, 332943373, "CC(remember):ConfirmationDialog.kt#9igjgp")
                var remembered1 = composer.rememberedValue()
                if (remembered1 == Composer.Empty) {
                    val value: () -> Unit = {}
                    composer.updateRememberedValue(value)
                    remembered1 = value
                }
                val secondCallback = remembered1 as () -> Unit
                sourceInformationMarkerEnd(composer)
                // The third callback gets its own slot in the same way. On recomposition all three
                // read back the lambdas stored during the first composition.
                sourceInformationMarkerStart(composer, 332944685, "CC(remember):ConfirmationDialog.kt#9igjgp")
                var remembered2 = composer.rememberedValue()
                if (remembered2 == Composer.Empty) {
                    val value: () -> Unit = {}
                    composer.updateRememberedValue(value)
                    remembered2 = value
                }
                val thirdCallback = remembered2 as () -> Unit
                sourceInformationMarkerEnd(composer)
                // Draws the dialog content with fixed text for the message, both button labels,
                // the title and a third label. It passes the three remembered callbacks and false.
                // The two trailing integers are the changed and default masks for the call.
                ConfirmationDialogContent(
                    "Content",
                    "OK",
                    "Cancel",
                    firstCallback,
                    secondCallback,
                    "Title",
                    "Disable",
                    thirdCallback,
                    false,
                    null,
                    composer,
                    14380470,
                    768
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                // Skipping still advances the composer past this group so the stored slots of
                // later groups stay aligned.
                composer.skipToGroupEnd()
            }
        }
    ) as (Composer, Int) -> Unit

    internal val `lambda$868725920`: (Composer, Int) -> Unit = composableLambdaInstance(
        868725920,
        false,
        { composer: Composer, changed: Int ->
            sourceInformation(composer, "C85@3046L380:ConfirmationDialog.kt#dozx2e")
            if (composer.shouldExecute(
                    (changed and 3) != 2,
                    (changed and 1)
                )
            ) {
                if (isTraceInProgress()) {
                    traceEventStart(
                        868725920,
                        changed,
                        -1,
                        "io.element.android.libraries.designsystem.components.dialogs.ComposableSingletons\$ConfirmationDialogKt.lambda\$868725920.<anonymous> (ConfirmationDialog.kt:85)"
                    )
                }
                // Passes the content lambda kept in the object, so each recomposition hands
                // DialogPreview the identical instance.
                DialogPreview(
                    `lambda$_1528143477`,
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

    /**
     * Draws the full ConfirmationDialog instead of only its content, and it needs just two
     * remembered callbacks.
     */
    internal val `lambda$_1104050239`: (Composer, Int) -> Unit = composableLambdaInstance(
        -1104050239,
        false,
        { composer: Composer, changed: Int ->
            sourceInformation(composer, "C108@3721L2,109@3745L2,102@3528L225:ConfirmationDialog.kt#dozx2e")
            if (composer.shouldExecute(
                    (changed and 3) != 2,
                    (changed and 1)
                )
            ) {
                if (isTraceInProgress()) {
                    traceEventStart(
                        -1104050239,
                        changed,
                        -1,
                        "io.element.android.libraries.designsystem.components.dialogs.ComposableSingletons\$ConfirmationDialogKt.lambda\$-1104050239.<anonymous> (ConfirmationDialog.kt:102)"
                    )
                }
                // remembered no-op callbacks
                sourceInformationMarkerStart(composer, -135351197, "CC(remember):ConfirmationDialog.kt#9igjgp")
                var remembered = composer.rememberedValue()
                if (remembered == Composer.Empty) {
                    val value: () -> Unit = {}
                    composer.updateRememberedValue(value)
                    remembered = value
                }
                val firstCallback = remembered as () -> Unit
                sourceInformationMarkerEnd(composer)
                // This slot is the second in this group, so it stays separate from the first
                // callback's slot.
                sourceInformationMarkerStart(composer, -135350429, "CC(remember):ConfirmationDialog.kt#9igjgp")
                var remembered1 = composer.rememberedValue()
                if (remembered1 == Composer.Empty) {
                    val value: () -> Unit = {}
                    composer.updateRememberedValue(value)
                    remembered1 = value
                }
                val secondCallback = remembered1 as () -> Unit
                sourceInformationMarkerEnd(composer)
                // The text arguments come in a different order from the content call: message,
                // callbacks, title, then the button labels, false and the third label. Three
                // integers follow the composer, holding the change and default masks for this
                // longer argument list.
                ConfirmationDialog(
                    "Content",
                    firstCallback,
                    secondCallback,
                    null,
                    "Title",
                    "OK",
                    "Cancel",
                    false,
                    "Disable",
                    null,
                    null,
                    null,
                    composer,
                    102457782,
                    0,
                    3720
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                // When skipped, the composer jumps to the group end, so nothing inside the dialog
                // is recomposed.
                composer.skipToGroupEnd()
            }
        }
    ) as (Composer, Int) -> Unit
}
