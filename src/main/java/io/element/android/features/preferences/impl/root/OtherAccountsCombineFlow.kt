/*
 * Merges several OtherAccount flows into one flow of immutable lists through the coroutines
 * library's internal combine routine, which the file-wide suppression makes callable.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package io.element.android.features.preferences.impl.root

import io.element.android.libraries.matrix.ui.components.switchaccount.OtherAccount
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.combineInternal

// Flow.combine
internal class OtherAccountsCombineFlow(
    private val flowArray: Array<Flow<*>>
) : Flow<ImmutableList<OtherAccount>> {
    override suspend fun collect(
        collector: FlowCollector<ImmutableList<OtherAccount>>,
    ) {
        // Callers must supply flows that emit OtherAccount values, because this cast is not
        // checked at runtime.
        @Suppress("UNCHECKED_CAST")
        val flows = flowArray as Array<Flow<OtherAccount>>
        // Emits nothing until every flow has produced a value, then emits a list of the latest
        // values in array order.
        collector.combineInternal(
            flows,
            { arrayOfNulls<OtherAccount>(flowArray.size) },
            { emit(it.toImmutableList()) }
        )
    }
}
