/*
 * Writes each emitted selected audio device into the controller state's selectedDevice field and
 * copies the other fields unchanged. A null emission sets the field to null.
 */
package io.element.android.call.impl

import io.element.android.call.api.audio.CallAudioDevice
import kotlinx.coroutines.flow.FlowCollector

internal class SelectedDeviceCollector(
    private val controller: DefaultElementCallController,
) : FlowCollector<CallAudioDevice?> {
    override suspend fun emit(value: CallAudioDevice?) {
        controller.updateState { current ->
            current.copy(selectedDevice = value)
        }
    }
}
