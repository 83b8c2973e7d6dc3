package io.element.android.features.preferences.impl.root

import io.element.android.libraries.sessionstorage.api.SessionData
import kotlinx.coroutines.flow.FlowCollector

/**
 * The map of [OtherSessionsMapFlow]: each list of stored sessions goes downstream
 * without the presenter's own session.
 */
internal class OtherSessionsMapCollector(
    private val collector: FlowCollector<List<SessionData>>,
    private val presenter: PreferencesRootPresenter,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        @Suppress("UNCHECKED_CAST")
        val sessions = value as List<SessionData>
        collector.emit(sessions.filter { it.userId != presenter.matrixClient.sessionId.value })
    }
}
