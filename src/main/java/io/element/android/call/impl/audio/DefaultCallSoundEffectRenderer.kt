package io.element.android.call.impl.audio

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaMetadataRetriever
import android.media.SoundPool
import android.os.SystemClock
import io.element.android.call.impl.R
import kotlinx.coroutines.delay
import timber.log.Timber
import kotlin.coroutines.cancellation.CancellationException

/**
 * [CallSoundEffectRenderer] implementation drawing from [SoundPool] for the sub-second cues and for the
 * looping ring tones.
 *
 * [SoundPool] starts playing immediately and supports loop mode; it stops on [release].
 *
 * This class is called from the main thread and [SoundPool]'s own async loader threads. All mutable
 * state is therefore guarded by `this`.
 *
 */
internal class DefaultCallSoundEffectRenderer(
    private val context: Context,
    volume: Float,
) : CallSoundEffectRenderer {
    private val attributes = AudioAttributes.Builder()
        .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION_SIGNALLING)
        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
        .build()

    private val soundPool = SoundPool.Builder()
        .setMaxStreams(CallSoundEffect.entries.size) // One stream per sound
        .setAudioAttributes(attributes)
        .build()

    /** A dedicated pool for short voice reactions so they can overlap one another. */
    private val reactionPool = SoundPool.Builder()
        .setMaxStreams(10)
        .setAudioAttributes(attributes)
        .build()

    /** A playing stream, kept so a volume change can reach it until it ends. */
    private data class LiveStream(val streamId: Int, val endsAtMs: Long, val gain: Float)

    private val reactionPolicy = ReactionSoundPolicy()

    /** Sound ids whose load has completed, so [startLoop] only plays playable samples. */
    private val loaded = mutableSetOf<Int>()

    /** Reaction sound ids whose load has completed, so [playReaction] only admits playable samples. */
    private val reactionLoaded = mutableSetOf<Int>()

    /** Master call volume (0..1) multiplied onto every sound effect. */
    private var volume = volume.coerceIn(0f, 1f)

    /**
     * Non-null means a loop is wanted. If loopStreamId is still 0, the loop is waiting for its
     * sample to load, or its play failed.
     */
    private var loop: CallSoundEffect? = null
    private var loopStreamId = 0

    /** Streams currently holding a slot, so a live volume change can reach them. Pruned lazily as they end. */
    private val effectStreams = mutableListOf<LiveStream>()

    /** Streams currently holding a slot, so a live volume change can reach them. Pruned lazily as they end. */
    private val reactionStreams = mutableListOf<LiveStream>()

    /**
     * The listener is registered before any load() call below, so no completion is missed. It
     * reads soundIds only when a loop is pending, and only startLoop sets loop, which happens
     * after construction.
     */
    init {
        // Start a pending loop once its sound has loaded.
        soundPool.setOnLoadCompleteListener { _, sampleId, status ->
            if (status != 0) return@setOnLoadCompleteListener
            // Here `this` is the renderer, so the listener, running on SoundPool's loader thread,
            // shares the monitor of the @Synchronized methods.
            synchronized(this) {
                loaded.add(sampleId)
                val pending = loop ?: return@synchronized
                // Start only if no loop stream exists yet and the completed sample is the one the
                // pending loop needs. Other samples finishing must not start it.
                if (loopStreamId == 0 && soundIds[pending] == sampleId) {
                    playLoop(pending)
                }
            }
        }
        reactionPool.setOnLoadCompleteListener { _, sampleId, status ->
            if (status != 0) return@setOnLoadCompleteListener
            synchronized(this) { reactionLoaded.add(sampleId) }
        }
    }

    private val soundIds = CallSoundEffect.entries.associateWith {
        soundPool.load(context, it.resId, 1)
    }

    private val reactionSoundIds: Map<String, Int> = REACTION_SOUNDS.mapValues { (_, sound) ->
        reactionPool.load(context, sound.resId, 1)
    }

    @Synchronized
    override fun play(sound: CallSoundEffect) {
        // If the sample isn't loaded yet the play attempt is silently dropped. Acceptable for our short sound effects
        // as this could only happen just after the call started.
        val streamId = soundPool.play(soundIds.getValue(sound), volume, volume, /* priority = */ 1, /* loop = */ 0, /* rate = */ 1f)
        if (streamId == 0) {
            Timber.w("ElementCall: $sound sound not played, not loaded yet")
            return
        }
        val now = SystemClock.elapsedRealtime()
        // Ended streams are dropped first, so the list holds only streams still playing.
        effectStreams.removeAll { it.endsAtMs <= now }
        effectStreams.add(LiveStream(streamId, now + durationMs(sound.resId), gain = 1f))
    }

    @Synchronized
    override fun startLoop(sound: CallSoundEffect) {
        // Asking for the loop already requested does nothing, so a repeated call neither restarts
        // nor stops the tone.
        if (loop == sound) return
        // This clears loopStreamId to 0 first, which is what lets the load listener start the new
        // loop.
        stopLoop()
        loop = sound
        if (soundIds.getValue(sound) in loaded) playLoop(sound)
        // otherwise the load-complete listener picks it up
    }

    @Synchronized
    override fun stopLoop() {
        if (loopStreamId != 0) soundPool.stop(loopStreamId)
        loopStreamId = 0
        loop = null
    }

    private fun playLoop(sound: CallSoundEffect) {
        // The loop always plays at RINGBACK_VOLUME whatever the master volume is, and setVolume
        // never touches it.
        loopStreamId = soundPool.play(soundIds.getValue(sound), RINGBACK_VOLUME, RINGBACK_VOLUME, 1, LOOP_FOREVER, 1f)
    }

    override suspend fun playToEnd(sound: CallSoundEffect) {
        play(sound)
        // This suspends for the full sound length even when play dropped the sound.
        delay(durationMs(sound.resId))
    }

    @Synchronized
    override fun playReaction(sound: String): Boolean {
        // An unrecognised name (e.g. a future reaction) falls back to the generic cue rather than going silent.
        val key = if (sound in REACTION_SOUNDS) sound else "generic"
        val reactionSound = REACTION_SOUNDS.getValue(key)

        val now = SystemClock.elapsedRealtime()
        if (reactionSoundIds.getValue(key) !in reactionLoaded) {
            Timber.w("ElementCall: reaction sound $key not played, not loaded yet")
            return false
        }
        // Beyond MAXIMUM_PLAYING the reaction is dropped, not queued.
        if (!reactionPolicy.tryStart(now, durationMs(reactionSound.resId))) return false

        // Headroom is computed against the post-admission count (this sound plus those already playing).
        val level = volume * reactionSound.gain * ReactionSoundPolicy.headroom(reactionPolicy.playingCount(now))
        val streamId = reactionPool.play(reactionSoundIds.getValue(key), level, level, /* priority = */ 1, /* loop = */ 0, /* rate = */ 1f)
        if (streamId == 0) {
            Timber.w("ElementCall: reaction sound $key not played, not loaded yet")
            return false
        }
        reactionStreams.removeAll { it.endsAtMs <= now }
        reactionStreams.add(LiveStream(streamId, now + durationMs(reactionSound.resId), reactionSound.gain))
        // Re-level the already-playing reactions against the new headroom.
        applyReactionVolume(now)
        return true
    }

    @Synchronized
    override fun setVolume(volume: Float) {
        this.volume = volume.coerceIn(0f, 1f)
        // Re-level the already-playing effect and reaction streams. The loop keeps its fixed volume.
        val now = SystemClock.elapsedRealtime()
        effectStreams.removeAll { it.endsAtMs <= now }
        for (stream in effectStreams) {
            soundPool.setVolume(stream.streamId, this.volume, this.volume)
        }
        applyReactionVolume(now)
    }

    /** Applies [volume] to every live reaction stream, dividing it by the current number playing as headroom. */
    private fun applyReactionVolume(now: Long) {
        reactionStreams.removeAll { it.endsAtMs <= now }
        // For example, volume 1 with three playing gives 0.33, which is then multiplied by each
        // stream's own gain.
        val headroom = volume * ReactionSoundPolicy.headroom(reactionPolicy.playingCount(now))
        for (stream in reactionStreams) {
            reactionPool.setVolume(stream.streamId, headroom * stream.gain, headroom * stream.gain)
        }
    }

    /**
     * Cached by resource id. The first lookup opens the raw resource and reads its metadata, and
     * later lookups are map hits.
     */
    private val durationsMs = mutableMapOf<Int, Long>()

    private fun durationMs(resId: Int): Long = durationsMs.getOrPut(resId) {
        val duration = try {
            context.resources.openRawResourceFd(resId).use { fd ->
                val retriever = MediaMetadataRetriever()
                try {
                    retriever.setDataSource(fd.fileDescriptor, fd.startOffset, fd.length)
                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull()
                } finally {
                    retriever.release()
                }
            }
        } catch (e: CancellationException) {
            // Rethrown so that a cancellation is not turned into the fallback duration.
            throw e
        } catch (e: Exception) {
            null
        }
        // A missing or unparsable duration becomes FALLBACK_DURATION_MS and is cached just like a
        // real one.
        duration ?: FALLBACK_DURATION_MS
    }

    override fun release() {
        soundPool.release()
        reactionPool.release()
    }

    /** A bundled reaction sound and the relative [gain] that levels it with the rest. */
    private data class ReactionSound(val resId: Int, val gain: Float)

    private companion object {
        /** Loop the ring tone until stopped. */
        const val LOOP_FOREVER = -1

        /** Duration used if a raw resource's length can't be read. */
        const val FALLBACK_DURATION_MS = 3_000L

        /** Fixed volume the looping ring tones play at. */
        const val RINGBACK_VOLUME = 0.5f

        /**
         * The bundled reaction sounds, keyed by the names Element Call sends in `sound` fields.
         *
         * The per-sound [ReactionSound.gain] values level the reaction sounds with each other.
         */
        val REACTION_SOUNDS: Map<String, ReactionSound> = mapOf(
            "generic" to ReactionSound(R.raw.element_call_reaction_generic, 0.33f),
            "party" to ReactionSound(R.raw.element_call_reaction_party, 0.49f),
            "clap" to ReactionSound(R.raw.element_call_reaction_clap, 0.34f),
            "dog" to ReactionSound(R.raw.element_call_reaction_dog, 0.22f),
            "cat" to ReactionSound(R.raw.element_call_reaction_cat, 1.0f),
            "lightbulb" to ReactionSound(R.raw.element_call_reaction_lightbulb, 0.42f),
            "crickets" to ReactionSound(R.raw.element_call_reaction_crickets, 1.0f),
            "deer" to ReactionSound(R.raw.element_call_reaction_deer, 0.21f),
            "rock" to ReactionSound(R.raw.element_call_reaction_rock, 0.22f),
            "wave" to ReactionSound(R.raw.element_call_reaction_wave, 0.58f),
            "baduntss" to ReactionSound(R.raw.element_call_reaction_baduntss, 0.43f),
            "bell" to ReactionSound(R.raw.element_call_reaction_bell, 0.87f),
        )
    }
}
