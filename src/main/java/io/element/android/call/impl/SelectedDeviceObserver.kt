/*
 * Collects the controller's selected audio device flow into a SelectedDeviceCollector. It never
 * returns normally and runs until cancelled.
 */
package io.element.android.call.impl

internal class SelectedDeviceObserver(
    private val controller: DefaultElementCallController,
) {
    suspend operator fun invoke(): Nothing {
        controller.audioDeviceController.selectedDevice.collect(SelectedDeviceCollector(controller))
    }
}
