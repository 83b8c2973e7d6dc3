/*
 * Supplies preview composables with three interruption lists, so a preview taking this provider
 * renders once per list, from a lone OthersMedia entry up to three stacked interruptions.
 */
package io.element.android.call.ui

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import io.element.android.call.api.ElementCallInterruption
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.persistentListOf

/** Interruption lists for the previews. */
class InterruptionsImmutableListPreviewParam :
    PreviewParameterProvider<ImmutableList<ElementCallInterruption>> {
    /**
     * Declared as PersistentList, a subtype of the provider's ImmutableList, which an overriding
     * val may narrow to.
     */
    override val values: Sequence<PersistentList<ElementCallInterruption>> = sequenceOf(
        persistentListOf(ElementCallInterruption.OthersMedia),
        persistentListOf(ElementCallInterruption.OwnServer(false), ElementCallInterruption.OthersMedia),
        persistentListOf(
            ElementCallInterruption.OwnServer(true),
            ElementCallInterruption.OwnMedia,
            ElementCallInterruption.OthersMedia,
        ),
    )
}
