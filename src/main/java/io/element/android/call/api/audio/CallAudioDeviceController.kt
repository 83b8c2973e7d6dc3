package io.element.android.call.api.audio

import kotlinx.coroutines.flow.StateFlow

/**
 * Discovers and drives audio output routing for an in-progress call: which
 * devices exist and which is active.
 */
interface CallAudioDeviceController {
    val devices: StateFlow<List<CallAudioDevice>>

    /**
     * Nullable, so consumers must handle having no selected output.
     */
    val selectedDevice: StateFlow<CallAudioDevice?>

    fun start(preferLoudspeaker: Boolean)
    fun stop()
    /**
     * The new choice is observed through selectedDevice.
     */
    fun select(device: CallAudioDevice)

    /**
     * Allows the proximity wake lock to blank the screen while an earpiece is
     * selected.
     */
    fun setProximityBlankingAllowed(allowed: Boolean)
}
