package io.element.android.libraries.preferences.impl.store

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStoreFile
import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.SingleIn
import io.element.android.libraries.di.annotations.ApplicationContext
import java.util.concurrent.ConcurrentHashMap

/**
 * Opens the app's Preferences DataStores, by file name. DataStore allows one active instance per
 * file in a process, so this one factory keeps each instance and hands it to every store that
 * asks for the same name.
 */
@SingleIn(AppScope::class)
class DefaultPreferencesDataStoreFactory(
    @ApplicationContext private val context: Context,
) {
    private val dataStores = ConcurrentHashMap<String, DataStore<Preferences>>()

    fun create(name: String): DataStore<Preferences> = dataStores.computeIfAbsent(name) {
        PreferenceDataStoreFactory.create { context.preferencesDataStoreFile(name) }
    }
}
