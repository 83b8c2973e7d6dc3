/*
 * Adapts an upstream flow into a flow of SessionData lists: collecting it wraps the downstream
 * collector and the presenter in OtherSessionsMapCollector and subscribes that
 * wrapper upstream.
 */
package io.element.android.features.preferences.impl.root

import io.element.android.libraries.sessionstorage.api.SessionData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Flow.map
internal class OtherSessionsMapFlow(
    private val flow: Flow<*>,
    private val presenter: PreferencesRootPresenter
) : Flow<List<SessionData>> {
    /**
     * Each call starts its own upstream collection.
     */
    override suspend fun collect(
        collector: FlowCollector<List<SessionData>>,
    ) { flow.collect(OtherSessionsMapCollector(collector, presenter)) }
}
