/*
 * Routes a call's audio and keeps its list of outputs current. start sets communication mode,
 * registers a device callback on the main looper and lists the outputs at once. Each added or
 * removed device lists them again and picks another output if the selected one is gone. stop
 * unregisters, clears the routing, restores normal mode, empties both flows and lets go of the
 * proximity lock. select and setProximityBlankingAllowed both recompute the lock, so it follows
 * whichever changed last.
 */
package io.element.android.call.impl.audio

import android.content.Context
import android.media.AudioDeviceCallback
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import io.element.android.call.api.audio.CallAudioDevice
import io.element.android.call.api.audio.CallAudioDeviceController
import io.element.android.call.api.audio.CallAudioDeviceType
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import timber.log.Timber

/**
 * [CallAudioDeviceController] over Android's [AudioManager]. From Android 12 the outputs are its
 * communication devices; before, they are the earpiece and the speaker. While the earpiece plays
 * and blanking is allowed, a proximity wake lock turns the screen off at the ear.
 */
internal class DefaultCallAudioDeviceController(context: Context) : CallAudioDeviceController {
    private val audioManager = checkNotNull(context.getSystemService(AudioManager::class.java))
    /**
     * Null when there is no power service or it cannot hold proximity wake locks; then the screen
     * is never blanked.
     */
    private val proximityLock = context.getSystemService(PowerManager::class.java)
        ?.takeIf { it.isWakeLockLevelSupported(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK) }
        ?.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "ElementCall:proximity")

    private val _devices = MutableStateFlow(emptyList<CallAudioDevice>())
    override val devices: StateFlow<List<CallAudioDevice>> = _devices.asStateFlow()
    private val _selectedDevice = MutableStateFlow<CallAudioDevice?>(null)
    override val selectedDevice: StateFlow<CallAudioDevice?> = _selectedDevice.asStateFlow()

    private var isProximityBlankingAllowed = false
    /**
     * Set by start and read only by refresh, when a built-in output has to be chosen.
     */
    private var preferLoudspeaker = false

    private val deviceCallback = object : AudioDeviceCallback() {
        override fun onAudioDevicesAdded(addedDevices: Array<out AudioDeviceInfo>) = refresh()
        override fun onAudioDevicesRemoved(removedDevices: Array<out AudioDeviceInfo>) = refresh()
    }

    override fun start(preferLoudspeaker: Boolean) {
        this.preferLoudspeaker = preferLoudspeaker
        audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
        // Through this handler the callbacks run refresh on the main thread.
        audioManager.registerAudioDeviceCallback(deviceCallback, Handler(Looper.getMainLooper()))
        refresh()
    }

    override fun stop() {
        audioManager.unregisterAudioDeviceCallback(deviceCallback)
        // Before API 31 the only routing is the speakerphone switch, so turning it off undoes what
        // select set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) audioManager.clearCommunicationDevice() else audioManager.isSpeakerphoneOn = false
        audioManager.mode = AudioManager.MODE_NORMAL
        _selectedDevice.value = null
        _devices.value = emptyList()
        setProximityBlankingAllowed(false)
    }

    override fun select(device: CallAudioDevice) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Looked up by id in the current list; a device that has gone gives null and select
            // returns, keeping the old selection.
            val info = audioManager.availableCommunicationDevices.firstOrNull { it.id == device.id }
            if (info == null || !audioManager.setCommunicationDevice(info)) {
                Timber.w("ElementCall: cannot route the call to ${device.type}")
                return
            }
        } else {
            // Before API 31, choosing the earpiece or any type other than the speaker turns the
            // speakerphone off.
            audioManager.isSpeakerphoneOn = device.type == CallAudioDeviceType.SPEAKER
        }
        // Recorded only after the routing call has succeeded.
        _selectedDevice.value = device
        updateProximityLock()
    }

    override fun setProximityBlankingAllowed(allowed: Boolean) {
        isProximityBlankingAllowed = allowed
        updateProximityLock()
    }

    private fun updateProximityLock() {
        val lock = proximityLock ?: return
        val blanks = isProximityBlankingAllowed && _selectedDevice.value?.type == CallAudioDeviceType.EARPIECE
        // The isHeld checks keep acquire and release paired, since a wake lock counts its acquires
        // by default. Example: blanking allowed with the earpiece selected acquires the lock;
        // switching to the speaker releases it.
        if (blanks && !lock.isHeld) lock.acquire() else if (!blanks && lock.isHeld) lock.release()
    }

    /**
     * Lists the outputs again. When the selected one is gone, or none is, a plugged-in output is
     * chosen first, then the speaker or the earpiece as the call prefers.
     */
    private fun refresh() {
        val devices = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            audioManager.availableCommunicationDevices.mapNotNull { it.toCallAudioDevice() }
        } else {
            listOf(CallAudioDevice(EARPIECE_ID, CallAudioDeviceType.EARPIECE, null), CallAudioDevice(SPEAKER_ID, CallAudioDeviceType.SPEAKER, null))
        }
        _devices.value = devices
        // A selection that equals one in the new list is kept as it is.
        if (_selectedDevice.value in devices) return
        val builtIn = if (preferLoudspeaker) CallAudioDeviceType.SPEAKER else CallAudioDeviceType.EARPIECE
        // Example: with earpiece, speaker and a Bluetooth headset listed, the headset wins.
        // Without the headset, the earpiece wins unless the loudspeaker is preferred. With no
        // plugged-in output and no preferred built-in type present, the first output wins.
        val preferred = devices.firstOrNull { !it.type.isBuiltIn } ?: devices.firstOrNull { it.type == builtIn } ?: devices.firstOrNull()
        // An empty list clears the selection.
        if (preferred != null) select(preferred) else _selectedDevice.value = null
    }

    private fun AudioDeviceInfo.toCallAudioDevice(): CallAudioDevice? {
        // Each listed platform device type maps to one output kind; any other type returns null,
        // and refresh drops it.
        val type = when (type) {
            AudioDeviceInfo.TYPE_BUILTIN_EARPIECE -> CallAudioDeviceType.EARPIECE
            AudioDeviceInfo.TYPE_BUILTIN_SPEAKER -> CallAudioDeviceType.SPEAKER
            AudioDeviceInfo.TYPE_BLUETOOTH_SCO, AudioDeviceInfo.TYPE_BLE_HEADSET, AudioDeviceInfo.TYPE_HEARING_AID -> CallAudioDeviceType.BLUETOOTH
            AudioDeviceInfo.TYPE_USB_HEADSET -> CallAudioDeviceType.USB_HEADSET
            AudioDeviceInfo.TYPE_USB_DEVICE -> CallAudioDeviceType.USB_DEVICE
            AudioDeviceInfo.TYPE_USB_ACCESSORY -> CallAudioDeviceType.USB_ACCESSORY
            AudioDeviceInfo.TYPE_WIRED_HEADPHONES -> CallAudioDeviceType.WIRED_HEADPHONES
            AudioDeviceInfo.TYPE_WIRED_HEADSET -> CallAudioDeviceType.WIRED_HEADSET
            else -> return null
        }
        // Only plugged-in outputs have a name worth showing.
        return CallAudioDevice(id, type, productName?.toString()?.takeUnless { type.isBuiltIn })
    }

    private companion object {
        /**
         * Fixed ids of the two outputs listed before API 31, where select goes by type rather than
         * by id.
         */
        const val EARPIECE_ID = 1
        const val SPEAKER_ID = 2
    }
}
