/*
 * Checks the audio device picker's labels and click flow in Compose, and the rule that picks the
 * built-in output to toggle to. The four devices cover a named built-in, an unnamed built-in, a
 * named external and an external with a blank name.
 */
package io.element.android.call.ui

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import io.element.android.call.api.audio.CallAudioDevice
import io.element.android.call.api.audio.CallAudioDeviceType
import io.element.android.call.ui.theme.ElementCallTheme
import kotlinx.collections.immutable.persistentListOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AudioDevicePickerTest {
    @get:Rule
    val rule = createComposeRule()

    private val earpiece = CallAudioDevice(1, CallAudioDeviceType.EARPIECE, "Phone")
    private val speaker = CallAudioDevice(2, CallAudioDeviceType.SPEAKER, null)
    private val bluetooth = CallAudioDevice(3, CallAudioDeviceType.BLUETOOTH, "Car kit")
    /**
     * A blank product name counts as none, so the type's own label is shown.
     */
    private val usb = CallAudioDevice(4, CallAudioDeviceType.USB_HEADSET, " ")

    @Test
    fun `picking a device selects it and then closes the picker`() {
        val events = mutableListOf<Any>()
        rule.setContent {
            ElementCallTheme {
                AudioDevicePicker(
                    devices = persistentListOf(earpiece, speaker, bluetooth, usb),
                    selectedDevice = earpiece,
                    onSelect = { events += it },
                    onDismiss = { events += "dismiss" },
                )
            }
        }
        // Built-in outputs are named by their type, external ones by their product name if any.
        rule.onNodeWithText("Earpiece").assertExists()
        rule.onNodeWithText("USB audio").assertExists()
        // One click must call onSelect with the device and then onDismiss, in that order.
        rule.onNodeWithText("Car kit").performClick()
        assertEquals(listOf(bluetooth, "dismiss"), events)
    }

    @Test
    fun `the toggle switches between exactly two built-in outputs`() {
        // From either of exactly earpiece and speaker the toggle goes to the other, and with
        // nothing selected it goes to the earpiece.
        assertEquals(speaker, listOf(earpiece, speaker).builtInToggleTarget(earpiece))
        assertEquals(earpiece, listOf(earpiece, speaker).builtInToggleTarget(speaker))
        assertEquals(earpiece, listOf(earpiece, speaker).builtInToggleTarget(null))
        // Any Bluetooth device in the list, beside the speaker or as a third entry, leaves no
        // toggle target.
        assertNull(listOf(speaker, bluetooth).builtInToggleTarget(speaker))
        assertNull(listOf(earpiece, speaker, bluetooth).builtInToggleTarget(earpiece))
    }
}
