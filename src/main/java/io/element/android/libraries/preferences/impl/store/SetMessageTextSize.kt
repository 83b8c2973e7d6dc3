/*
 * Stores the message text size in sp after clamping it into MessageTextSize.range, so out-of-range
 * input saves the nearest bound.
 */
package io.element.android.libraries.preferences.impl.store

import androidx.datastore.preferences.core.MutablePreferences
import io.element.android.libraries.preferences.api.store.MessageTextSize

internal suspend fun setMessageTextSize(prefs: MutablePreferences, sizeSp: Int) {
    prefs[messageTextSizeKey] = sizeSp.coerceIn(MessageTextSize.range)
}
