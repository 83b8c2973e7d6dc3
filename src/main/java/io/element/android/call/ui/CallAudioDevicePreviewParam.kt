/*
 * Supplies four audio devices for Compose previews, one of each output type, so each preview
 * renders once per device. Only the Bluetooth entry has a product name, so both named and unnamed
 * devices are covered.
 */
package io.element.android.call.ui

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import io.element.android.call.api.audio.CallAudioDevice
import io.element.android.call.api.audio.CallAudioDeviceType

/** Built-in and external outputs, with and without a product name. */
class CallAudioDevicePreviewParam : PreviewParameterProvider<CallAudioDevice> {
    override val values: Sequence<CallAudioDevice> = sequenceOf(
        CallAudioDevice(id = 1, type = CallAudioDeviceType.EARPIECE, productName = null),
        CallAudioDevice(id = 2, type = CallAudioDeviceType.SPEAKER, productName = null),
        CallAudioDevice(id = 3, type = CallAudioDeviceType.BLUETOOTH, productName = "Headset"),
        CallAudioDevice(id = 4, type = CallAudioDeviceType.USB_HEADSET, productName = null),
    )
}
