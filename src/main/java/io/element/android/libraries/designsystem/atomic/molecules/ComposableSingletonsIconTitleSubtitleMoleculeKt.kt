/*
 * Holds one composable lambda that renders IconTitleSubtitleMolecule with fixed title and subtitle
 * strings and a default big-icon style around the chat icon.
 */
package io.element.android.libraries.designsystem.atomic.molecules

import androidx.compose.runtime.Composable
import io.element.android.compound.tokens.generated.CompoundIcons
import io.element.android.libraries.designsystem.components.BigIcon

// Sample content shown in the IconTitleSubtitleMolecule preview.
internal object `ComposableSingletons$IconTitleSubtitleMoleculeKt` {

    internal var `lambda$_299182616`: @Composable () -> Unit = {
        IconTitleSubtitleMolecule(
            title = "Title",
            subTitle = "Subtitle",
            iconStyle = BigIcon.Style.Default(
                vectorIcon = CompoundIcons.Chat()
            )
        )
    }
        /**
         * The private setter keeps this lambda fixed for callers outside the object.
         */
        private set
}
