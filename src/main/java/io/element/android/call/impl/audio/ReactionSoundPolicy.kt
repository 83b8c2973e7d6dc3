package io.element.android.call.impl.audio

/**
 * Regulates playback of the in-call voice reaction sounds: bounds how many overlap and how loud each is.
 *
 * When several react at once they are not allowed over:
 *
 * - more than [MAXIMUM_PLAYING] at a time, so they do not swamp the other sounds, or
 * - a volume beyond `1 / sounds-currently-playing` on each, so the total stays roughly flat.
 *
 * The [headroom] keeps the combined output loudness roughly constant during overlaps, so a lone
 * reaction keeps its full level.
 *
 * Kept free of Android and coroutine-scheduler types so the rules can be unit-tested.
 */
internal class ReactionSoundPolicy {
    companion object {
        /**
         * More than this many reaction sounds are never overlapped. One further reaction is simply not played,
         * the caller does not queue it for later.
         */
        const val MAXIMUM_PLAYING = 8

        /**
         * The volume an individual reaction should play at given [playing] sounds currently playing
         * (counting itself). "1 / sounds-currently-playing", so the combined output stays roughly constant.
         * A count below one is treated as one.
         */
        fun headroom(playing: Int): Float = 1f / playing.coerceAtLeast(1)
    }

    /** End times (`SystemClock.elapsedRealtime` ms) of the sounds that have been played and not yet finished. */
    private val endsAtMs = mutableListOf<Long>()

    /**
     * Tries to start a reaction sound now, lasting [durationMs]. Returns `false`, and claims no slot, if
     * [MAXIMUM_PLAYING] are already going, so one more is not played over the top.
     *
     * Check [playingCount] and calculate [headroom] after this returns, not before, as this sound itself now
     * counts among those playing.
     */
    fun tryStart(atMs: Long, durationMs: Long): Boolean {
        // A sound that ends exactly at atMs counts as finished and frees its slot.
        endsAtMs.removeAll { it <= atMs }
        // A refusal adds no end time, so a dropped reaction never holds a slot.
        if (endsAtMs.size >= MAXIMUM_PLAYING) return false
        // The stored end time is what counts the sound as playing, so it counts even if the
        // caller's playback then fails.
        endsAtMs.add(atMs + durationMs)
        return true
    }

    /** How many reaction sounds are currently playing. Measured in `SystemClock.elapsedRealtime` ms. */
    fun playingCount(atMs: Long): Int {
        // Pruning here too keeps the count correct whenever it is read, not just after tryStart.
        endsAtMs.removeAll { it <= atMs }
        return endsAtMs.size
    }
}
