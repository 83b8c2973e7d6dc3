/*
 * Plays a stream of 16-bit little-endian PCM frames through an AudioTrack and measures them on the
 * way. Each play call writes the frame to the track, opening a new track whenever the frame's rate
 * or channel count differs from the current one, then adds the frame's samples to running sums.
 * Once LEVEL_WINDOW_MS of wall-clock time has passed since the window began, those sums become one
 * MatrixRtcAudioLevel for onLevel and start again from zero. release frees the track.
 */
package io.element.android.call.impl.rtc

import android.media.AudioAttributes
import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioTrack
import android.os.SystemClock
import io.element.android.call.api.rtc.MatrixRtcAudioLevel
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.sqrt
import org.gallarel.rtc.FfiAudioFrame

/**
 * Plays one member's microphone on the call's audio output, and reports [onLevel] for each
 * [LEVEL_WINDOW_MS] of it: its loudness, how fast it came compared with real time and how often the
 * output ran dry.
 */
internal class RemoteAudioPlayback(
    private val memberId: String,
    private val onLevel: (String, MatrixRtcAudioLevel) -> Unit,
) {
    /**
     * The open track and the format it was opened for; the track is null until the first frame and
     * after release.
     */
    private var track: AudioTrack? = null
    private var sampleRate = 0
    private var channels = 0
    private var windowStartMs = 0L
    /**
     * Running sums for the current window; underruns holds the track's cumulative underrun count
     * when the window began.
     */
    private var squares = 0.0
    private var samples = 0L
    private var frames = 0L
    private var underruns = 0

    /** Blocks while the output's buffer is full, which paces the reading of the stream. */
    fun play(frame: FfiAudioFrame) {
        val output = outputFor(frame.sampleRate.toInt(), frame.numChannels.toInt())
        output.write(frame.data, 0, frame.data.size)
        val pcm = ByteBuffer.wrap(frame.data).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer()
        while (pcm.hasRemaining()) {
            // Dividing by 32767 scales each sample to about -1..1; samples counts every channel's
            // value, since the data is interleaved.
            val sample = pcm.get() / Short.MAX_VALUE.toDouble()
            squares += sample * sample
            samples++
        }
        frames++
        val now = SystemClock.elapsedRealtime()
        if (now - windowStartMs >= LEVEL_WINDOW_MS) {
            // Dividing by rate times channels turns interleaved samples into milliseconds: at
            // 48000 Hz stereo, 9600 samples give 100 ms, and if 110 ms of wall time passed the
            // ratio is about 0.91.
            val playedMs = samples * 1000.0 / (sampleRate * channels)
            // level is the root mean square of the window's scaled samples, so a full-scale sine
            // gives about 0.71; the track's underrun count is cumulative, so the count at the
            // window's start is subtracted.
            onLevel(
                memberId,
                MatrixRtcAudioLevel(
                    level = sqrt(squares / samples).toFloat(),
                    frameCount = frames,
                    realtimeRatio = (playedMs / (now - windowStartMs)).toFloat(),
                    underrunCount = output.underrunCount - underruns,
                ),
            )
            windowStartMs = now
            squares = 0.0
            samples = 0
            frames = 0
            underruns = output.underrunCount
        }
    }

    fun release() {
        track?.release()
        track = null
    }

    /** The output for the frame's format; a change of format opens a new one. */
    private fun outputFor(rate: Int, channelCount: Int): AudioTrack {
        // The open track is reused only while the frame's format matches the one it was opened
        // with.
        track?.takeIf { rate == sampleRate && channelCount == channels }?.let { return it }
        release()
        val format = AudioFormat.Builder()
            .setSampleRate(rate)
            .setChannelMask(if (channelCount == 1) AudioFormat.CHANNEL_OUT_MONO else AudioFormat.CHANNEL_OUT_STEREO)
            .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
            .build()
        val attributes = AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
            .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
            .build()
        // The smallest buffer the platform allows for this format keeps latency low, and makes
        // play block as soon as it fills.
        val bufferBytes = AudioTrack.getMinBufferSize(rate, format.channelMask, AudioFormat.ENCODING_PCM_16BIT)
        return AudioTrack(attributes, format, bufferBytes, AudioTrack.MODE_STREAM, AudioManager.AUDIO_SESSION_ID_GENERATE)
            .also {
                // Starting before the first write lets streamed data play as it arrives; the
                // window and the underrun baseline restart with the new track, whose own count
                // starts at zero.
                it.play()
                track = it
                sampleRate = rate
                channels = channelCount
                windowStartMs = SystemClock.elapsedRealtime()
                underruns = 0
            }
    }

    private companion object {
        const val LEVEL_WINDOW_MS = 100
    }
}
