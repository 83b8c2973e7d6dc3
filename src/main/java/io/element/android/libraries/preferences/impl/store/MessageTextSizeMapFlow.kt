/*
 * Adapts a flow of preference snapshots into a nullable integer flow; each collect call starts a
 * fresh upstream collection through MessageTextSizeFlowCollector.
 */
package io.element.android.libraries.preferences.impl.store

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class MessageTextSizeMapFlow(private val flow: Flow<Preferences>) : Flow<Int?> {
    override suspend fun collect(collector: FlowCollector<Int?>) {
        flow.collect(MessageTextSizeFlowCollector(collector))
    }
}
