/*
 * Turns each incoming Preferences snapshot into one Boolean emission for the wrapped collector,
 * with no filtering of repeated values.
 */
package io.element.android.libraries.preferences.impl.store

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class OtherAccountsExpandedCollector(
    private val collector: FlowCollector<Boolean>,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // Expanded unless explicitly stored otherwise
        collector.emit(value[otherAccountsExpandedKey] ?: true)
    }
}
