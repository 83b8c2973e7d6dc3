package io.element.android.call.api.audio

/** One audio output target selectable for an in-progress call. */
data class CallAudioDevice(
    val id: Int,
    val type: CallAudioDeviceType,
    val productName: String?,
)
