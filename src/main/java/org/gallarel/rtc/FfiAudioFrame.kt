package org.gallarel.rtc

/**
 * Interleaved 16-bit PCM: [samplesPerChannel] samples for each of [numChannels] channels.
 */
data class FfiAudioFrame(
    var data: ByteArray,
    var sampleRate: UInt,
    var numChannels: UInt,
    var samplesPerChannel: UInt,
) {
    companion object
}
