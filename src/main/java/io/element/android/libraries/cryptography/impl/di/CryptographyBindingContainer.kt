/*
 * Supplies the app-wide dependency graph with an Android key store that is already loaded, so
 * callers can use keys without initialising it.
 */
package io.element.android.libraries.cryptography.impl.di

import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.BindingContainer
import dev.zacsweers.metro.ContributesTo
import dev.zacsweers.metro.Provides
import dev.zacsweers.metro.internal.Factory
import java.security.KeyStore

@BindingContainer
@ContributesTo(AppScope::class)
object CryptographyBindingContainer {
    @Provides
    fun providesAndroidKeyStore(): KeyStore {
        // Loading with null initialises this store without a stream or password, and skipping the
        // load makes later key operations throw.
        return KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
    }

    /** Generated factory: the graph gets the key store from [providesAndroidKeyStore] through it. */
    object ProvidesAndroidKeyStoreMetroFactory : Factory<KeyStore> {
        /**
         * Each call builds and loads a new KeyStore instance.
         */
        override fun invoke(): KeyStore = providesAndroidKeyStore()

        @JvmStatic
        fun create(): Factory<KeyStore> = ProvidesAndroidKeyStoreMetroFactory
    }
}
