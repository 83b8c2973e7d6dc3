package io.element.android.call.impl.audio

/**
 * Interface for playing call-related sound effects.
 */
interface CallSoundEffectRenderer {
    /**
     * Play a sound effect once.
     */
    fun play(sound: CallSoundEffect)

    /**
     * Start looping a sound effect indefinitely.
     */
    fun startLoop(sound: CallSoundEffect)

    /**
     * Stop the looping sound effect.
     */
    fun stopLoop()

    /**
     * Await end of playing a sound effect.
     */
    suspend fun playToEnd(sound: CallSoundEffect)

    /**
     * Play a reaction sound effect by name (single shot).
     */
    fun playReaction(sound: String): Boolean

    /**
     * Set volume to play sound effects at.
     */
    fun setVolume(volume: Float)

    /**
     * Clean up resources used by the sound effect renderer.
     */
    fun release()
}
