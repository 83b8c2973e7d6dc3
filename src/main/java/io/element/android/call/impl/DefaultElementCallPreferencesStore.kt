/*
 * Persists Element Call settings in a private SharedPreferences file, one key per property. Each
 * getter reads its key and falls back to the matching field of ElementCallPreferences.DEFAULT when
 * nothing is stored, so a fresh install reads as the defaults. Each setter writes through a single
 * androidx edit block, which applies the change asynchronously rather than committing. Enum
 * settings are stored by constant name and decoded by getEnum, and the volume is clamped on both
 * the read and the write path.
 */
package io.element.android.call.impl

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import io.element.android.call.api.ElementCallPreferences
import io.element.android.call.api.ElementCallPreferencesStore
import io.element.android.call.api.rtc.MatrixRtcMembershipFormat
import io.element.android.call.api.rtc.MatrixRtcVideoCodec

/**
 * [SharedPreferences]-backed [ElementCallPreferencesStore].
 *
 * Reads return [ElementCallPreferences.DEFAULT] for any value that hasn't been written yet
 * or whose stored enum name is no longer known. The sound effects volume is kept in `0..1`.
 */
internal class DefaultElementCallPreferencesStore(
    context: Context,
) : ElementCallPreferencesStore {
    private val prefs: SharedPreferences =
        context.applicationContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    override var showsReactions: Boolean
        get() = prefs.getBoolean(KEY_SHOWS_REACTIONS, ElementCallPreferences.DEFAULT.showsReactions)
        set(value) { prefs.edit { putBoolean(KEY_SHOWS_REACTIONS, value) } }

    override var playsReactionSounds: Boolean
        get() = prefs.getBoolean(KEY_PLAYS_REACTION_SOUNDS, ElementCallPreferences.DEFAULT.playsReactionSounds)
        set(value) { prefs.edit { putBoolean(KEY_PLAYS_REACTION_SOUNDS, value) } }

    /**
     * Clamping on both sides means writing 1.5 stores 1.0 and writing -0.2 stores 0.0, and a value
     * already stored out of range still reads back inside 0..1.
     */
    override var soundEffectsVolume: Float
        get() = prefs.getFloat(KEY_SOUND_EFFECTS_VOLUME, ElementCallPreferences.DEFAULT.soundEffectsVolume).coerceIn(0f, 1f)
        set(value) { prefs.edit { putFloat(KEY_SOUND_EFFECTS_VOLUME, value.coerceIn(0f, 1f)) } }

    override var membershipFormat: MatrixRtcMembershipFormat
        get() = prefs.getEnum(KEY_MEMBERSHIP_FORMAT, ElementCallPreferences.DEFAULT.membershipFormat)
        set(value) { prefs.edit { putString(KEY_MEMBERSHIP_FORMAT, value.name) } }

    override var videoCodec: MatrixRtcVideoCodec
        get() = prefs.getEnum(KEY_VIDEO_CODEC, ElementCallPreferences.DEFAULT.videoCodec)
        set(value) { prefs.edit { putString(KEY_VIDEO_CODEC, value.name) } }

    /**
     * A missing key returns default, and so does a stored name that matches no current constant,
     * for example one that was renamed. The comparison is exact and case-sensitive, so "h264"
     * would not match a constant named H264.
     */
    private inline fun <reified T : Enum<T>> SharedPreferences.getEnum(key: String, default: T): T {
        val name = getString(key, null) ?: return default
        return enumValues<T>().firstOrNull { it.name == name } ?: default
    }

    companion object {
        /**
         * Unlike the keys, the file name is not private, so other code can open or clear the same
         * preferences file.
         */
        const val FILE_NAME = "element_call_preferences"
        private const val KEY_SHOWS_REACTIONS = "shows_reactions"
        private const val KEY_PLAYS_REACTION_SOUNDS = "plays_reaction_sounds"
        private const val KEY_SOUND_EFFECTS_VOLUME = "sound_effects_volume"
        private const val KEY_MEMBERSHIP_FORMAT = "membership_format"
        private const val KEY_VIDEO_CODEC = "video_codec"
    }
}
