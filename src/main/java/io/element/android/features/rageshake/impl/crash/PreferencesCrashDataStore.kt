/*
 * Holds a DefaultPreferencesDataStoreFactory and lets the graph build the holder through
 * MetroFactory: create stores a provider, and invoke takes a factory from it and calls the
 * constructor through newInstance. Nothing here marks the class as single per scope, so each
 * invoke yields a separate object.
 */
package io.element.android.features.rageshake.impl.crash

import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory
import io.element.android.libraries.preferences.impl.store.DefaultPreferencesDataStoreFactory

/**
 * Graph-only in this slice: the rage shake and bug report screens lie outside it.
 */
class PreferencesCrashDataStore(
    private val preferenceDataStoreFactory: DefaultPreferencesDataStoreFactory,
) {
    /** Generated factory: the graph creates PreferencesCrashDataStore through it. */
    class MetroFactory private constructor(
        private val preferenceDataStoreFactory: Provider<DefaultPreferencesDataStoreFactory>,
    ) : Factory<PreferencesCrashDataStore> {
        /**
         * The provider is asked only here, at build time, not when create runs.
         */
        override fun invoke(): PreferencesCrashDataStore = newInstance(preferenceDataStoreFactory())

        companion object {
            @JvmStatic
            fun create(preferenceDataStoreFactory: Provider<DefaultPreferencesDataStoreFactory>): Factory<PreferencesCrashDataStore> = MetroFactory(preferenceDataStoreFactory)

            @JvmStatic
            fun newInstance(preferenceDataStoreFactory: DefaultPreferencesDataStoreFactory): PreferencesCrashDataStore = PreferencesCrashDataStore(preferenceDataStoreFactory)
        }
    }
}
