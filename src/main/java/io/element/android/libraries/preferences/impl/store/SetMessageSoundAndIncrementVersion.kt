/*
 * Saves a message notification sound in mutable preferences, then increments and returns the
 * message sound channel version.
 */
package io.element.android.libraries.preferences.impl.store

import androidx.datastore.preferences.core.MutablePreferences
import io.element.android.libraries.preferences.api.store.NotificationSound
import kotlin.jvm.internal.Ref

internal suspend fun setMessageSoundAndIncrementVersion(prefs: MutablePreferences, sound: NotificationSound, title: String?): Int {
    val newVersion = Ref.IntRef()
    val uri = NotificationSound.toStored(sound)
    if (uri != null) {
        prefs[messageSoundUriKey] = uri
    } else {
        prefs.remove(messageSoundUriKey)
    }
    // Display names survive only for custom sounds with a non-blank title; otherwise the key is
    // cleared so no stale name remains.
    if (sound is NotificationSound.Custom) {
        if (title != null && title.isNotBlank()) {
            prefs[messageSoundDisplayNameKey] = title
        } else {
            prefs.remove(messageSoundDisplayNameKey)
        }
    } else {
        prefs.remove(messageSoundDisplayNameKey)
    }

    // With no stored version this yields 1; a stored 4 becomes 5.
    newVersion.element = (prefs[messageSoundChannelVersionKey] ?: 0) + 1
    prefs[messageSoundChannelVersionKey] = newVersion.element
    return newVersion.element
}
