/*
 * Persists the other-accounts-expanded flag; the read side treats an absent key as true.
 */
package io.element.android.libraries.preferences.impl.store

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun setOtherAccountsExpanded(prefs: MutablePreferences, expanded: Boolean) {
    prefs[otherAccountsExpandedKey] = expanded
}
