/*
 * Stores each emitted audio device list in the controller state's joinedDevices field, leaving the
 * other state fields unchanged.
 */
package io.element.android.call.impl

import io.element.android.call.api.audio.CallAudioDevice
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.FlowCollector

internal class JoinedDevicesCollector(
    private val controller: DefaultElementCallController,
) : FlowCollector<List<CallAudioDevice>> {
    override suspend fun emit(value: List<CallAudioDevice>) {
        controller.updateState { current ->
            current.copy(
                joinedDevices = value.toImmutableList(),
            )
        }
    }
}
