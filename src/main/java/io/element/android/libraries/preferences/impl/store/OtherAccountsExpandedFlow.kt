/*
 * Exposes the other-accounts-expanded flag as a cold Flow<Boolean>: each collect call subscribes
 * to the source Preferences flow through a fresh OtherAccountsExpandedCollector.
 */
package io.element.android.libraries.preferences.impl.store

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class OtherAccountsExpandedFlow(
    private val source: Flow<Preferences>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(OtherAccountsExpandedCollector(collector))
    }
}
