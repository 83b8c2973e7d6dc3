/*
 * Takes and gives back a call's audio focus. requestAudioFocus keeps its listener and, from API
 * 26, its request in fields, because releaseAudioFocus must hand AudioManager the same object to
 * abandon the focus. A second request replaces both fields, so release abandons only the latest.
 */
package io.element.android.call.impl.audio

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import io.element.android.call.api.audio.AudioFocus
import timber.log.Timber

/**
 * [AudioFocus] over Android's [AudioManager]: the call holds the focus for voice communication,
 * and a loss that is not a mere duck, such as for a phone call, is reported.
 */
internal class DefaultAudioFocus(context: Context) : AudioFocus {
    private val audioManager = checkNotNull(context.getSystemService(AudioManager::class.java))
    private var listener: AudioManager.OnAudioFocusChangeListener? = null
    private var request: AudioFocusRequest? = null

    override fun requestAudioFocus(onFocusLost: () -> Unit) {
        // A duck-only loss and any gain do nothing here.
        val listener = AudioManager.OnAudioFocusChangeListener { change ->
            if (change == AudioManager.AUDIOFOCUS_LOSS || change == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) onFocusLost()
        }
        this.listener = listener
        val result = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val attributes = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .build()
            val request = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                .setAudioAttributes(attributes)
                .setOnAudioFocusChangeListener(listener)
                .build()
            this.request = request
            audioManager.requestAudioFocus(request)
        } else {
            // Before API 26 the focus is tied to the listener and the voice-call stream.
            @Suppress("DEPRECATION")
            audioManager.requestAudioFocus(listener, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN)
        }
        // A refusal is only logged: the listener and request stay set, so release still abandons
        // them.
        if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) Timber.w("ElementCall: audio focus not granted")
    }

    override fun releaseAudioFocus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Without an earlier request the fields are null and nothing is abandoned.
            request?.let(audioManager::abandonAudioFocusRequest)
        } else {
            @Suppress("DEPRECATION")
            listener?.let(audioManager::abandonAudioFocus)
        }
        // Cleared so that a repeated release abandons nothing more.
        request = null
        listener = null
    }
}
