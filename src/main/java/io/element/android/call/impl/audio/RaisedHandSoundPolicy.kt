package io.element.android.call.impl.audio

/**
 * Decides when to play the raised-hand notification sound.
 *
 * Unlike the join/leave sounds, the raised-hand sound is gated by call kind, not the participant
 * cap: it never plays in a one-to-one call.
 *
 * Kept free of `Android` and coroutine-scheduler types so the rules can be unit-tested.
 */
internal class RaisedHandSoundPolicy {
    companion object {
        /**
         * The length of the raised hand sound effect wave. The sound is played no more than once per this
         * window, to avoid being spammed.
         */
        const val SOUND_LENGTH_MS = 648L
    }

    private var isSilenced = false

    /** When the hand-raise sound last played, in `SystemClock.elapsedRealtime`. Survives silencing. */
    private var lastPlayedAtMs: Long? = null

    /** Whether the raised-hand sound should play now, in a call of the given kind, measured at [atMs]. */
    fun shouldPlay(isOneToOne: Boolean, atMs: Long): Boolean {
        // Refusals leave lastPlayedAtMs untouched, so the window always runs from the last sound
        // actually played.
        if (isSilenced || isOneToOne) return false

        val last = lastPlayedAtMs
        // For example, after a play at 1000, a request at 1600 is refused and one at 1648 plays.
        if (last != null && atMs - last < SOUND_LENGTH_MS) return false

        lastPlayedAtMs = atMs
        return true
    }

    /** Mark this call as over so the sound is not played. */
    fun silence() {
        isSilenced = true
    }
}
