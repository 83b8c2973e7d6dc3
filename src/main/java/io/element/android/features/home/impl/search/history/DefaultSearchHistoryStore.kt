/*
 * Keeps one session's search history as a single JSON string under one preferences key, decoding
 * it on each read and rewriting the whole list on each change.
 */
package io.element.android.features.home.impl.search.history

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.preferences.impl.store.DefaultPreferencesDataStoreFactory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/**
 * [SearchHistoryStore] of one session, kept as JSON in a DataStore file of its own: the latest
 * entry first, an entry added again moves to the front, and at most [MAX_SEARCH_HISTORY_SIZE] stay.
 */
class DefaultSearchHistoryStore(
    sessionId: SessionId,
    preferenceDataStoreFactory: DefaultPreferencesDataStoreFactory,
) : SearchHistoryStore {
    private val store = preferenceDataStoreFactory.create("search_history_" + sessionId.value.filter { it.isLetterOrDigit() })
    private val serializer = ListSerializer(SearchHistoryResult.serializer())

    /**
     * When nothing is stored yet, this yields an empty list instead of failing.
     */
    override val history: Flow<List<SearchHistoryResult>> = store.data.map { preferences ->
        preferences[historyKey]?.let { Json.decodeFromString(serializer, it) }.orEmpty()
    }

    /**
     * Example: adding A to the history [B, A, C] gives [A, B, C], and entries past the cap drop
     * off the end.
     */
    override suspend fun add(result: SearchHistoryResult) = update { history ->
        (listOf(result) + history.filter { it.id != result.id }).take(MAX_SEARCH_HISTORY_SIZE)
    }

    override suspend fun remove(result: SearchHistoryResult) = update { history -> history.filter { it.id != result.id } }

    override suspend fun clear() = update { emptyList() }

    /**
     * Reads, changes and writes inside one edit, which DataStore runs as one transaction, so two
     * changes made at the same time cannot overwrite each other.
     */
    private suspend fun update(change: (List<SearchHistoryResult>) -> List<SearchHistoryResult>) {
        store.edit { preferences ->
            val history = preferences[historyKey]?.let { Json.decodeFromString(serializer, it) }.orEmpty()
            preferences[historyKey] = Json.encodeToString(serializer, change(history))
        }
    }

    private companion object {
        val historyKey = stringPreferencesKey("history")
    }
}
