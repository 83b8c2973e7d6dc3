package io.element.android.call.api.audio

/** The kind of an audio output that a call can be routed to. */
enum class CallAudioDeviceType {
    EARPIECE,
    SPEAKER,
    BLUETOOTH,
    USB_HEADSET,
    USB_DEVICE,
    USB_ACCESSORY,
    WIRED_HEADPHONES,
    WIRED_HEADSET,
    ;

    /** Whether the output is part of the phone itself, so that it is always there. */
    val isBuiltIn: Boolean
        get() = this == EARPIECE || this == SPEAKER
}
