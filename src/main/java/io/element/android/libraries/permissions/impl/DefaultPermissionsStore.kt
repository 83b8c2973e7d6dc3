/*
 * Declares the implementation that the graph binds to PermissionsStore, built from the
 * DefaultPreferencesDataStoreFactory. Its MetroFactory keeps a provider for that factory. Each
 * invoke reads the provider and passes the value to newInstance, which runs the constructor.
 */
package io.element.android.libraries.permissions.impl

import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.ContributesBinding
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory
import io.element.android.libraries.preferences.impl.store.DefaultPreferencesDataStoreFactory

/**
 * There is no SingleIn here, so each request through the graph yields a new instance. Any
 * DataStore opened through the factory is still shared, since the factory keeps one DataStore per
 * file path.
 */
@ContributesBinding(AppScope::class)
class DefaultPermissionsStore(
    private val preferencesDataStoreFactory: DefaultPreferencesDataStoreFactory,
) : PermissionsStore {
    /** Generated factory: the graph creates DefaultPermissionsStore through it. */
    class MetroFactory private constructor(
        private val preferencesDataStoreFactory: Provider<DefaultPreferencesDataStoreFactory>,
    ) : Factory<DefaultPermissionsStore> {
        override fun invoke(): DefaultPermissionsStore = newInstance(preferencesDataStoreFactory())

        companion object {
            @JvmStatic
            fun create(preferencesDataStoreFactory: Provider<DefaultPreferencesDataStoreFactory>): Factory<DefaultPermissionsStore> =
                MetroFactory(preferencesDataStoreFactory)

            @JvmStatic
            fun newInstance(preferencesDataStoreFactory: DefaultPreferencesDataStoreFactory): DefaultPermissionsStore =
                DefaultPermissionsStore(preferencesDataStoreFactory)
        }
    }
}
