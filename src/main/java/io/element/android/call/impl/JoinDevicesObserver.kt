/*
 * Collects the audio device controller's device list flow into a JoinedDevicesCollector. It never
 * returns normally and runs until its coroutine is cancelled.
 */
package io.element.android.call.impl

internal class JoinDevicesObserver(
    private val controller: DefaultElementCallController,
) {
    suspend operator fun invoke(): Nothing {
        controller.audioDeviceController.devices.collect(JoinedDevicesCollector(controller))
    }
}
