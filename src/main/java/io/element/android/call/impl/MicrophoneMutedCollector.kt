/*
 * Writes each Boolean emitted into the controller's state as isMicrophoneMuted, leaving every
 * other state field as it was.
 */
package io.element.android.call.impl

import kotlinx.coroutines.flow.FlowCollector

class MicrophoneMutedCollector(
    private val controller: DefaultElementCallController,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        controller.updateState {
            it.copy(isMicrophoneMuted = value)
        }
    }
}
