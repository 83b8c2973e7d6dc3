/*
 * Stores the given live location minimum update distance as is, with no range check.
 */
package io.element.android.libraries.preferences.impl.store

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun setLiveLocationMinimumDistanceInMetersUpdate(prefs: MutablePreferences, value: Int) {
    prefs[liveLocationMinimumDistanceUpdateKey] = value
}
