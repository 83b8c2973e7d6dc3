/*
 * Gives the app graph its SessionDatabase. providesSessionDatabase builds one from the application
 * Context, and @SingleIn(AppScope) keeps that one instance for the graph's life. The nested
 * factory lets the graph reach the provider: it holds a Context Provider and resolves it only when
 * invoked.
 */
package io.element.android.libraries.sessionstorage.impl.di

import android.content.Context
import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.BindingContainer
import dev.zacsweers.metro.ContributesTo
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.Provides
import dev.zacsweers.metro.SingleIn
import dev.zacsweers.metro.internal.Factory
import io.element.android.libraries.di.annotations.ApplicationContext
import io.element.android.libraries.sessionstorage.impl.SessionDatabase

@BindingContainer
@ContributesTo(AppScope::class)
object SessionStorageBindingContainer {
    /**
     * The application Context is given because the helper lives as long as the app graph, longer
     * than any one screen.
     */
    @Provides
    @SingleIn(AppScope::class)
    fun providesSessionDatabase(@ApplicationContext context: Context): SessionDatabase = SessionDatabase(context)

    /** Generated factory: the graph creates the SessionDatabase through it. */
    class ProvidesSessionDatabaseMetroFactory private constructor(
        private val context: Provider<Context>,
    ) : Factory<SessionDatabase> {
        // Each invoke reads the Context provider and builds a new SessionDatabase; this factory
        // itself caches nothing.
        override fun invoke(): SessionDatabase = providesSessionDatabase(context())

        companion object {
            @JvmStatic
            fun create(context: Provider<Context>): Factory<SessionDatabase> = ProvidesSessionDatabaseMetroFactory(context)

            // Delegates to the object's method, so the graph and this factory build the database
            // the same way.
            @JvmStatic
            fun providesSessionDatabase(context: Context): SessionDatabase = SessionStorageBindingContainer.providesSessionDatabase(context)
        }
    }
}
