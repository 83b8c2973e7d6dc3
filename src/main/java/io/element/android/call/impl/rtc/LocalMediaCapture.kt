/*
 * Captures the microphone, camera and screen into the engine's local tracks. captureMicrophone
 * reads PCM frames in a loop until its coroutine stops or a read fails. Camera and screen both go
 * through captureVideo, which starts a WebRTC capturer on its own EGL context and texture helper.
 * It copies each frame into I420 byte arrays for the track and suspends until cancelled. Each
 * capture frees what it opened in a finally block.
 */
package io.element.android.call.impl.rtc

import android.annotation.SuppressLint
import android.content.Context
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.media.projection.MediaProjection
import io.element.android.call.api.rtc.MatrixRtcScreenCaptureToken
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.PI
import kotlin.math.sin
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.isActive
import livekit.org.webrtc.Camera2Enumerator
import livekit.org.webrtc.CapturerObserver
import livekit.org.webrtc.EglBase
import livekit.org.webrtc.PeerConnectionFactory
import livekit.org.webrtc.ScreenCapturerAndroid
import livekit.org.webrtc.SurfaceTextureHelper
import livekit.org.webrtc.VideoCapturer
import livekit.org.webrtc.VideoFrame
import org.gallarel.rtc.FfiAudioFrame
import org.gallarel.rtc.FfiLocalTrack
import org.gallarel.rtc.FfiVideoFrameData
import org.gallarel.rtc.FfiVideoSourceConfig
import timber.log.Timber

/**
 * Feeds the local tracks that a media session publishes: the microphone through [AudioRecord],
 * the camera and the screen through WebRTC's capturers. Each capture runs until its coroutine is
 * cancelled.
 */
internal class LocalMediaCapture(private val context: Context) {
    /** Captures 10 ms frames of mono audio; while [isTestTone] holds, a 440 Hz tone replaces them. */
    @SuppressLint("MissingPermission") // The call asks for the microphone before it publishes it.
    suspend fun captureMicrophone(track: FfiLocalTrack, isTestTone: () -> Boolean) {
        val bufferBytes = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)
        val record = AudioRecord(
            MediaRecorder.AudioSource.VOICE_COMMUNICATION,
            SAMPLE_RATE,
            AudioFormat.CHANNEL_IN_MONO,
            AudioFormat.ENCODING_PCM_16BIT,
            maxOf(bufferBytes, FRAME_SAMPLES * 2 * 4),
        )
        // Counts tone samples across frames, so the sine wave runs on without a jump at frame
        // borders.
        var toneSample = 0L
        try {
            record.startRecording()
            // Cancellation is seen only between reads, since read blocks until a frame has been
            // recorded.
            while (currentCoroutineContext().isActive) {
                // 480 samples of 2 bytes each, 960 bytes, in a new array each time, because the
                // array goes into the frame.
                val frame = ByteArray(FRAME_SAMPLES * 2)
                // A negative count is an error code: the loop ends and the recorder is released.
                if (record.read(frame, 0, frame.size) < 0) break
                if (isTestTone()) {
                    // The tone overwrites the recorded samples in place, as 16-bit little-endian
                    // values.
                    val tone = ByteBuffer.wrap(frame).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer()
                    repeat(FRAME_SAMPLES) {
                        // Sample n is sin(2π·440·n/48,000)·8,000: zero at n = 0, and peaking at
                        // 8,000 of the 32,767 a short can hold.
                        tone.put((sin(2 * PI * TONE_HZ * toneSample++ / SAMPLE_RATE) * TONE_AMPLITUDE).toInt().toShort())
                    }
                }
                track.captureAudio(FfiAudioFrame(frame, SAMPLE_RATE.toUInt(), 1u, FRAME_SAMPLES.toUInt()))
            }
        } finally {
            record.release()
        }
    }

    /** Captures the camera facing front or back at [CAMERA_WIDTH]x[CAMERA_HEIGHT]. */
    suspend fun captureCamera(track: FfiLocalTrack, isFront: Boolean) {
        val enumerator = Camera2Enumerator(context)
        // Falls back to any camera when none faces the wanted side, and fails when there is no
        // camera at all.
        val name = enumerator.deviceNames.firstOrNull { enumerator.isFrontFacing(it) == isFront }
            ?: enumerator.deviceNames.firstOrNull()
            ?: error("no camera")
        captureVideo(track, enumerator.createCapturer(name, null), CAMERA_WIDTH, CAMERA_HEIGHT)
    }

    /** Captures the screen with the consent that [token] carries, at the display's size. */
    suspend fun captureScreen(track: FfiLocalTrack, token: MatrixRtcScreenCaptureToken) {
        val capturer = ScreenCapturerAndroid(token.resultData, object : MediaProjection.Callback() {
            override fun onStop() = Timber.i("MatrixRTC: the screen capture was stopped")
        })
        val size = screenSize()
        captureVideo(track, capturer, size.width.toInt(), size.height.toInt())
    }

    fun screenSize(): FfiVideoSourceConfig = context.resources.displayMetrics.let {
        FfiVideoSourceConfig(it.widthPixels.toUInt(), it.heightPixels.toUInt())
    }

    private suspend fun captureVideo(track: FfiLocalTrack, capturer: VideoCapturer, width: Int, height: Int) {
        // Converting a frame to I420 needs WebRTC's native library, loaded once per process.
        if (webRtcLoaded.compareAndSet(false, true)) {
            PeerConnectionFactory.initialize(PeerConnectionFactory.InitializationOptions.builder(context).createInitializationOptions())
        }
        val egl = EglBase.create()
        val helper = SurfaceTextureHelper.create("MatrixRtcCapture", egl.eglBaseContext)
        try {
            capturer.initialize(helper, context, object : CapturerObserver {
                override fun onCapturerStarted(success: Boolean) {
                    if (!success) Timber.w("MatrixRTC: the video capture did not start")
                }

                override fun onCapturerStopped() = Unit

                override fun onFrameCaptured(frame: VideoFrame) {
                    // Frames that cannot be converted are dropped.
                    frame.toFfi()?.let(track::captureVideo)
                }
            })
            capturer.startCapture(width, height, FRAME_RATE)
            // Holds the capture open until the coroutine is cancelled; the finally block then
            // tears it down.
            awaitCancellation()
        } finally {
            // Stops the capture before disposing of the capturer, and releases the EGL context
            // last, after the helper that was created on it.
            capturer.stopCapture()
            capturer.dispose()
            helper.dispose()
            egl.release()
        }
    }

    private fun VideoFrame.toFfi(): FfiVideoFrameData? {
        val i420 = buffer.toI420() ?: return null
        try {
            return FfiVideoFrameData(
                width = i420.width.toUInt(),
                height = i420.height.toUInt(),
                rotation = videoRotationOf(rotation),
                timestampUs = timestampNs / 1_000,
                dataY = i420.dataY.bytes(),
                strideY = i420.strideY.toUInt(),
                dataU = i420.dataU.bytes(),
                strideU = i420.strideU.toUInt(),
                dataV = i420.dataV.bytes(),
                strideV = i420.strideV.toUInt(),
            )
        } finally {
            // The I420 buffer is released once its planes are copied, whether the copy succeeded
            // or threw.
            i420.release()
        }
    }

    /**
     * Copies the remaining bytes through a duplicate, so the plane's own position is left
     * unchanged.
     */
    private fun ByteBuffer.bytes(): ByteArray = ByteArray(remaining()).also { duplicate().get(it) }

    companion object {
        const val SAMPLE_RATE = 48_000
        /**
         * 48,000 / 100 is 480 samples, 10 ms per frame.
         */
        private const val FRAME_SAMPLES = SAMPLE_RATE / 100
        private const val TONE_HZ = 440
        private const val TONE_AMPLITUDE = 8_000
        const val CAMERA_WIDTH = 1280
        const val CAMERA_HEIGHT = 720
        private const val FRAME_RATE = 30
        /**
         * Kept in the companion, so the native library is loaded once for all instances.
         */
        private val webRtcLoaded = AtomicBoolean(false)
    }
}
