/*
 * Exposes a flow of nullable call snapshots as a Boolean flow of their maximized flag. Each
 * collect call starts a fresh upstream collection through a new MaximizedStateCollector.
 */
package io.element.android.call.impl

import io.element.android.call.api.ElementCallSnapshot
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class MaximizedStateFlow(
    private val upstream: Flow<ElementCallSnapshot?>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(MaximizedStateCollector(collector))
    }
}
