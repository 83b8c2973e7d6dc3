/*
 * Records the homeserver of the most recently signed-in session in a set of account providers kept
 * in the "account_provider_history" DataStore. invoke reads the latest session from the
 * SessionStore and returns early when there is none. Otherwise it adds that session's homeserver
 * URL to the stored set.
 */
package io.element.android.features.login.impl.accountprovider

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringSetPreferencesKey
import dev.zacsweers.metro.Inject
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory
import io.element.android.libraries.preferences.impl.store.DefaultPreferencesDataStoreFactory
import io.element.android.libraries.sessionstorage.api.SessionStore
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore

/**
 * This is a string set, so each homeserver is kept once however many times it is saved.
 */
private val accountProvidersKey = stringSetPreferencesKey("account_providers")

/**
 * Adds the homeserver of the session signed in last to the history of account providers.
 */
@Inject
class SaveAccountProviderToHistory(
    private val sessionStore: SessionStore,
    preferencesDataStoreFactory: DefaultPreferencesDataStoreFactory,
) {
    private val store = preferencesDataStoreFactory.create("account_provider_history")

    suspend operator fun invoke() {
        val homeserverUrl = sessionStore.getLatestSession()?.homeserverUrl ?: return
        // orEmpty covers the first save, when the key holds nothing yet. Example: a stored set of
        // A plus homeserver B becomes {A, B}; saving A again leaves {A, B} unchanged.
        store.edit { it[accountProvidersKey] = it[accountProvidersKey].orEmpty() + homeserverUrl }
    }

    /** Generated factory: the presenter's factory creates SaveAccountProviderToHistory through it. */
    class MetroFactory private constructor(
        private val sessionStore: Provider<DatabaseSessionStore>,
        private val preferencesDataStoreFactory: Provider<DefaultPreferencesDataStoreFactory>,
    ) : Factory<SaveAccountProviderToHistory> {
        /**
         * The factory takes the database store and hands it in as the SessionStore.
         */
        override fun invoke(): SaveAccountProviderToHistory = newInstance(sessionStore(), preferencesDataStoreFactory())

        companion object {
            @JvmStatic
            fun create(
                sessionStore: Provider<DatabaseSessionStore>,
                preferencesDataStoreFactory: Provider<DefaultPreferencesDataStoreFactory>,
            ): Factory<SaveAccountProviderToHistory> = MetroFactory(sessionStore, preferencesDataStoreFactory)

            @JvmStatic
            fun newInstance(sessionStore: SessionStore, preferencesDataStoreFactory: DefaultPreferencesDataStoreFactory): SaveAccountProviderToHistory =
                SaveAccountProviderToHistory(sessionStore, preferencesDataStoreFactory)
        }
    }
}
