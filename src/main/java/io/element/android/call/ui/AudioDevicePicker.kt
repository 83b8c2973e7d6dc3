/*
 * Shows a bottom sheet listing the call's audio output devices, marks the selected one and reports
 * the user's pick, alongside helpers that give each device type its label and icon.
 * AudioDevicePicker walks the list and hands each device to AudioDeviceRow, which draws its text
 * with label() and its icon with icon(). A tap reports the device through onSelect and then calls
 * onDismiss. builtInToggleTarget is a separate helper that picks which of two built-in devices to
 * switch to.
 */
package io.element.android.call.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetValue
import androidx.compose.material3.Text
import androidx.compose.material3.rememberBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import io.element.android.call.api.audio.CallAudioDevice
import io.element.android.call.api.audio.CallAudioDeviceType
import io.element.android.call.ui.preview.ElementCallPreview
import io.element.android.call.ui.preview.PreviewsDayNight
import io.element.android.call.ui.theme.ElementCallTheme
import kotlinx.collections.immutable.ImmutableList

@Composable
fun AudioDevicePicker(
    devices: ImmutableList<CallAudioDevice>,
    selectedDevice: CallAudioDevice?,
    onSelect: (CallAudioDevice) -> Unit,
    onDismiss: () -> Unit,
) {
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = rememberBottomSheetState(initialValue = SheetValue.Hidden),
        containerColor = ElementCallTheme.colors.bgSubtlePrimary,
        contentColor = ElementCallTheme.colors.textPrimary,
    ) {
        Column(
            modifier = Modifier.navigationBarsPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = stringResource(R.string.element_call_audio_output_title),
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
                color = ElementCallTheme.colors.textPrimary,
                style = ElementCallTheme.typography.bodyLgMedium,
            )
            devices.forEach { device ->
                val isSelected = device.id == selectedDevice?.id
                // Keyed on all three captured values, so the same lambda instance is reused across
                // recompositions until the callbacks or the device change.
                val onClick = remember(onSelect, device, onDismiss) {
                    {
                        // The choice is reported before the sheet is asked to close, so the caller
                        // sees the new device before dismissal.
                        onSelect(device)
                        onDismiss()
                    }
                }
                AudioDeviceRow(
                    device = device,
                    isSelected = isSelected,
                    onClick = onClick,
                )
            }
        }
    }
}

@Composable
private fun AudioDeviceRow(
    device: CallAudioDevice,
    isSelected: Boolean,
    onClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 14.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Left without a content description because the label text beside it already names the
        // device.
        Icon(
            imageVector = device.type.icon(),
            contentDescription = null,
            tint = ElementCallTheme.colors.iconSecondary,
        )
        Text(
            text = device.label(),
            modifier = Modifier.weight(1f),
            color = ElementCallTheme.colors.textPrimary,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = ElementCallTheme.typography.bodyMdRegular,
        )
        // Only the selected row gets the check icon, and that icon carries the spoken "selected"
        // description.
        if (isSelected) {
            Icon(
                imageVector = ElementCallTheme.icons.selected,
                contentDescription = stringResource(R.string.element_call_a11y_selected),
                modifier = Modifier.size(20.dp),
                tint = ElementCallTheme.colors.iconAccent,
            )
        }
    }
}

/**
 * The label to display for this device: the [CallAudioDevice.productName] for devices that
 * are not built-in when it is not blank, otherwise the localized label for the [CallAudioDevice.type].
 */
@Composable
fun CallAudioDevice.label(): String {
    val typeLabel = stringResource(labelRes(type))
    // Built-in types ignore productName entirely; for others a null or blank name such as "  "
    // falls back to the type label, e.g. a Bluetooth device with a blank name shows the Bluetooth
    // label.
    return if (type.isBuiltIn) {
        typeLabel
    } else {
        productName?.takeIf { it.isNotBlank() } ?: typeLabel
    }
}

/**
 * The when covers every device type without an else, so a new type will not compile until it gets
 * a branch here and in icon(); all USB types share one label and both wired types share the
 * headphones label.
 */
private fun labelRes(type: CallAudioDeviceType): Int = when (type) {
    CallAudioDeviceType.EARPIECE -> R.string.element_call_audio_device_earpiece
    CallAudioDeviceType.SPEAKER -> R.string.element_call_audio_device_speaker
    CallAudioDeviceType.BLUETOOTH -> R.string.element_call_audio_device_bluetooth
    CallAudioDeviceType.USB_HEADSET,
    CallAudioDeviceType.USB_DEVICE,
    CallAudioDeviceType.USB_ACCESSORY -> R.string.element_call_audio_device_usb
    CallAudioDeviceType.WIRED_HEADPHONES,
    CallAudioDeviceType.WIRED_HEADSET -> R.string.element_call_audio_device_headphones
}

/**
 * The iconography to use for this type of audio device.
 */
@Composable
fun CallAudioDeviceType.icon(): ImageVector = when (this) {
    CallAudioDeviceType.EARPIECE -> ElementCallTheme.icons.earpiece
    CallAudioDeviceType.SPEAKER -> ElementCallTheme.icons.speaker
    CallAudioDeviceType.BLUETOOTH -> ElementCallTheme.icons.bluetooth
    // USB and wired types all share the headphones icon, while their labels keep USB and wired
    // apart.
    CallAudioDeviceType.USB_HEADSET,
    CallAudioDeviceType.USB_DEVICE,
    CallAudioDeviceType.USB_ACCESSORY,
    CallAudioDeviceType.WIRED_HEADPHONES,
    CallAudioDeviceType.WIRED_HEADSET -> ElementCallTheme.icons.headphones
}

@PreviewsDayNight
@Composable
fun AudioDeviceRowPreview(
    @PreviewParameter(CallAudioDevicePreviewParam::class) device: CallAudioDevice,
) = ElementCallPreview {
    // Only Bluetooth devices are previewed as selected, so both row states appear across the
    // parameter set.
    AudioDeviceRow(device, isSelected = device.type == CallAudioDeviceType.BLUETOOTH, onClick = {})
}

/**
 * If there are exactly two devices and both are built-in, returns the device other than [selected].
 * Returns null otherwise.
 */
fun List<CallAudioDevice>.builtInToggleTarget(selected: CallAudioDevice?): CallAudioDevice? {
    // E.g. [earpiece, speaker] passes, while three devices or any non-built-in device such as
    // Bluetooth returns null.
    if (size != 2 || !all { it.type.isBuiltIn }) return null
    // Uses equality rather than the id match used by the picker; with selected earpiece this gives
    // speaker, and with a null or absent selection it gives the first device.
    return firstOrNull { it != selected }
}
