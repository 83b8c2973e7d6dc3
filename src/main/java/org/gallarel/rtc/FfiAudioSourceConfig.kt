package org.gallarel.rtc

/**
 * The format of the audio a published microphone track captures.
 */
data class FfiAudioSourceConfig(
    var sampleRate: UInt,
    var numChannels: UInt,
) {
    companion object
}
