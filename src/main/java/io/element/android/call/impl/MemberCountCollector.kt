/*
 * Writes each emitted member count into the controller state's memberCount field, keeping the
 * other state fields as they were.
 */
package io.element.android.call.impl

import kotlinx.coroutines.flow.FlowCollector

internal class MemberCountCollector(
    private val controller: DefaultElementCallController,
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        controller.updateState { current ->
            current.copy(memberCount = value)
        }
    }
}
