/*
 * Reduces each call snapshot to its maximized flag and forwards that Boolean to the wrapped
 * collector.
 */
package io.element.android.call.impl

import io.element.android.call.api.ElementCallSnapshot
import kotlinx.coroutines.flow.FlowCollector

internal class MaximizedStateCollector(
    private val downstream: FlowCollector<Boolean>,
) : FlowCollector<ElementCallSnapshot?> {
    override suspend fun emit(value: ElementCallSnapshot?) {
        // A null snapshot yields false, so downstream always receives a non-null Boolean.
        downstream.emit(value?.isMaximized == true)
    }
}
