package io.element.android.call.impl.audio

/**
 * Decides which join/leave notification sounds to play.
 *
 * Kept free of `Android` and coroutine-scheduler types so the rules can be unit-tested. The per-sound
 * play state lives here, so one policy instance must drive all the join/leave sounds.
 */
internal class JoinLeaveSoundPolicy(private val participantCap: Int) {
    companion object {
        /**
         * Duplicates of the same sound less than [THROTTLE_MS] apart are suppressed, so the
         * join/leave sounds can play during the call but not be spammed (e.g. a participant
         * reconnecting repeatedly).
         */
        const val THROTTLE_MS = 500L
    }

    /**
     * Once set, this is never cleared for the life of the instance.
     */
    private var isSilenced = false

    /** When each sound last played, in `SystemClock.elapsedRealtime`. */
    private val lastPlayedAtMs = mutableMapOf<CallSoundEffect, Long>()

    /** Whether [sound] should play now, [participantCount] people are in the call, measured at [atMs]. */
    fun shouldPlay(sound: CallSoundEffect, participantCount: Int, atMs: Long): Boolean {
        // A refused attempt records nothing, so it does not restart the throttle window.
        if (isSilenced || participantCount > participantCap) return false

        val last = lastPlayedAtMs[sound]
        // The window is per sound. A join at 1000 blocks another join until 1500, but a leave at
        // 1200 still plays.
        if (last != null && atMs - last < THROTTLE_MS) return false

        lastPlayedAtMs[sound] = atMs
        return true
    }

    /** Mark this call as over so any join/leave sounds are not played. */
    fun silence() {
        isSilenced = true
    }
}
