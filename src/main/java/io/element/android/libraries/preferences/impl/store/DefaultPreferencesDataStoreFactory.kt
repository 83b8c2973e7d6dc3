package io.element.android.libraries.preferences.impl.store

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStoreFile
import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.SingleIn
import dev.zacsweers.metro.internal.Factory
import io.element.android.libraries.di.annotations.ApplicationContext
import java.util.concurrent.ConcurrentHashMap

/**
 * Opens the app's Preferences DataStores, by file name. DataStore allows one active instance per
 * file in a process, so each instance is kept for the process and handed to every store that asks
 * for the same file.
 */
@SingleIn(AppScope::class)
class DefaultPreferencesDataStoreFactory(
    @ApplicationContext private val context: Context,
) {
    fun create(name: String): DataStore<Preferences> {
        val file = context.preferencesDataStoreFile(name)
        return dataStores.computeIfAbsent(file.absolutePath) { PreferenceDataStoreFactory.create { file } }
    }

    private companion object {
        val dataStores = ConcurrentHashMap<String, DataStore<Preferences>>()
    }

    /** Generated factory: the graph creates DefaultPreferencesDataStoreFactory through it. */
    class MetroFactory private constructor(
        private val context: Provider<Context>,
    ) : Factory<DefaultPreferencesDataStoreFactory> {
        override fun invoke(): DefaultPreferencesDataStoreFactory = newInstance(context())

        companion object {
            @JvmStatic
            fun create(context: Provider<Context>): Factory<DefaultPreferencesDataStoreFactory> = MetroFactory(context)

            @JvmStatic
            fun newInstance(context: Context): DefaultPreferencesDataStoreFactory = DefaultPreferencesDataStoreFactory(context)
        }
    }
}
