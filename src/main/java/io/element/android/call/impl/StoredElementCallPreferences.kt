/*
 * Keeps an in-memory StateFlow snapshot of the Element Call preferences that mirrors the backing
 * store. The snapshot is read from the store once at construction. Each setter writes the store
 * first, then updates the flow with a copy that changes only that field, so observers see a value
 * that is already persisted. reload re-reads every field, picking up changes written to the store
 * by other code. Volume is clamped to 0..1 both when read and when written.
 */
package io.element.android.call.impl

import io.element.android.call.api.ElementCallPreferences
import io.element.android.call.api.ElementCallPreferencesStore
import io.element.android.call.api.rtc.MatrixRtcMembershipFormat
import io.element.android.call.api.rtc.MatrixRtcVideoCodec
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import timber.log.Timber

/**
 * Cache of the persisted [ElementCallPreferences], kept in sync with [ElementCallPreferencesStore].
 */
class StoredElementCallPreferences(private val store: ElementCallPreferencesStore) {
    /**
     * Runs during construction, so the store is read before any setter can be called.
     */
    private val _value = MutableStateFlow(read())
    val value: StateFlow<ElementCallPreferences> = _value.asStateFlow()

    /** Re-reads the preferences from the backing store and publishes them. */
    fun reload(): ElementCallPreferences {
        val preferences = read()
        // Replaces the whole snapshot; StateFlow does not emit it again if it equals the current
        // value.
        _value.value = preferences
        return preferences
    }

    private fun read(): ElementCallPreferences = ElementCallPreferences(
        showsReactions = store.showsReactions,
        playsReactionSounds = store.playsReactionSounds,
        // Stored values are clamped into 0..1 on read.
        soundEffectsVolume = store.soundEffectsVolume.coerceIn(0f, 1f),
        membershipFormat = store.membershipFormat,
        videoCodec = store.videoCodec,
    )

    fun setShowsReactions(shows: Boolean) {
        Timber.i("ElementCall: reactions ${if (shows) "shown" else "hidden"}")
        store.showsReactions = shows
        // update applies the copy atomically, so concurrent setters changing different fields
        // don't overwrite each other's change.
        _value.update { it.copy(showsReactions = shows) }
    }

    fun setPlaysReactionSounds(plays: Boolean) {
        Timber.i("ElementCall: reaction sounds ${if (plays) "on" else "off"}")
        store.playsReactionSounds = plays
        _value.update { it.copy(playsReactionSounds = plays) }
    }

    /** Returns the clamped value that was actually persisted. */
    fun setSoundEffectsVolume(volume: Float): Float {
        // For example, 1.4f is stored as 1f and -0.2f as 0f.
        val clamped = volume.coerceIn(0f, 1f)
        store.soundEffectsVolume = clamped
        _value.update { it.copy(soundEffectsVolume = clamped) }
        return clamped
    }

    fun setMembershipFormat(format: MatrixRtcMembershipFormat) {
        Timber.i("ElementCall: membership format $format from the next join")
        store.membershipFormat = format
        _value.update { it.copy(membershipFormat = format) }
    }

    fun setVideoCodec(codec: MatrixRtcVideoCodec) {
        Timber.i("ElementCall: video codec $codec from the next join")
        store.videoCodec = codec
        _value.update { it.copy(videoCodec = codec) }
    }
}
