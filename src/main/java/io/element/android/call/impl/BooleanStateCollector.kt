/*
 * Copies each emitted Boolean into the controller state's renderingToNative field, leaving all
 * other state fields as they were.
 */
package io.element.android.call.impl

import kotlinx.coroutines.flow.FlowCollector

internal class BooleanStateCollector(
    private val controller: DefaultElementCallController,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        controller.updateState { current ->
            current.copy(renderingToNative = value)
        }
    }
}
