/*
 * Hands out per-session push stores backed by preferences DataStore files, and reads the stored
 * push provider name from them. getOrCreate names a DataStore file after the session and wraps it
 * in DataStoreUserPushStore. That store's single read takes the current preferences snapshot and
 * looks up pushProviderNameKey. The factory is bound as UserPushStoreFactory and kept once per app
 * scope.
 */
package io.element.android.libraries.pushstore.impl

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.ContributesBinding
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.SingleIn
import dev.zacsweers.metro.internal.Factory
import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.preferences.impl.store.DefaultPreferencesDataStoreFactory
import io.element.android.libraries.pushstore.api.UserPushStore
import io.element.android.libraries.pushstore.api.UserPushStoreFactory
import kotlinx.coroutines.flow.first

/**
 * Stored values live under this string; changing it makes existing stores read null.
 */
private val pushProviderNameKey = stringPreferencesKey("push_provider_name")

/**
 * Each session's push store lives in its own DataStore file, named after the session, so a store
 * created later for the same session reads what was stored before.
 */
@SingleIn(AppScope::class)
@ContributesBinding(AppScope::class)
class DefaultUserPushStoreFactory(
    private val preferencesDataStoreFactory: DefaultPreferencesDataStoreFactory,
) : UserPushStoreFactory {
    // For a session whose value is X, the file is named push_store_X. Each call asks the
    // preferences factory again and wraps its result in a new store object.
    override fun getOrCreate(userId: SessionId): UserPushStore =
        DataStoreUserPushStore(preferencesDataStoreFactory.create("push_store_" + userId.value))

    /** Generated factory: the graph creates DefaultUserPushStoreFactory through it. */
    class MetroFactory private constructor(
        private val preferencesDataStoreFactory: Provider<DefaultPreferencesDataStoreFactory>,
    ) : Factory<DefaultUserPushStoreFactory> {
        override fun invoke(): DefaultUserPushStoreFactory = newInstance(preferencesDataStoreFactory())

        companion object {
            @JvmStatic
            fun create(preferencesDataStoreFactory: Provider<DefaultPreferencesDataStoreFactory>): Factory<DefaultUserPushStoreFactory> =
                MetroFactory(preferencesDataStoreFactory)

            @JvmStatic
            fun newInstance(preferencesDataStoreFactory: DefaultPreferencesDataStoreFactory): DefaultUserPushStoreFactory =
                DefaultUserPushStoreFactory(preferencesDataStoreFactory)
        }
    }
}

/**
 * Read-only view over one session's DataStore, reachable only through getOrCreate.
 */
private class DataStoreUserPushStore(
    private val store: DataStore<Preferences>,
) : UserPushStore {
    /**
     * first takes the current preferences and stops collecting, so the read does not follow later
     * changes. A missing key gives null.
     */
    override suspend fun getPushProviderName(): String? = store.data.first()[pushProviderNameKey]
}
