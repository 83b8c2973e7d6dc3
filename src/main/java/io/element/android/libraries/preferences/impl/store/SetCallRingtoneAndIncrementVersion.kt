/*
 * Records a call ringtone choice in mutable preferences and bumps its channel version, returning
 * the new number.
 */
package io.element.android.libraries.preferences.impl.store

import androidx.datastore.preferences.core.MutablePreferences
import io.element.android.libraries.preferences.api.store.NotificationSound
import kotlin.jvm.internal.Ref

internal suspend fun setCallRingtoneAndIncrementVersion(prefs: MutablePreferences, sound: NotificationSound, title: String?): Int {
    val newVersion = Ref.IntRef()
    val uri = NotificationSound.toStored(sound)
    if (uri != null) {
        prefs[callRingtoneUriKey] = uri
    } else {
        prefs.remove(callRingtoneUriKey)
    }
    // Only a custom sound keeps a display name; a null or blank title, or any other sound kind,
    // removes the stored one.
    if (sound is NotificationSound.Custom) {
        if (title != null && title.isNotBlank()) {
            prefs[callRingtoneDisplayNameKey] = title
        } else {
            prefs.remove(callRingtoneDisplayNameKey)
        }
    } else {
        prefs.remove(callRingtoneDisplayNameKey)
    }

    // A missing version counts as 0, so the first call stores and returns 1.
    newVersion.element = (prefs[callRingtoneChannelVersionKey] ?: 0) + 1
    prefs[callRingtoneChannelVersionKey] = newVersion.element
    return newVersion.element
}
