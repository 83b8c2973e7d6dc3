/*
 * Supplies the app graph's PushDatabase, backed by an SQLiteOpenHelper on push_database.db at
 * schema version 1. The factory reads the application Context from its provider and calls the
 * provider function through a static wrapper. SingleIn keeps one database per app scope, so a
 * single open helper owns the file.
 */
package io.element.android.libraries.push.impl.history.di

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.BindingContainer
import dev.zacsweers.metro.ContributesTo
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.Provides
import dev.zacsweers.metro.SingleIn
import dev.zacsweers.metro.internal.Factory
import io.element.android.libraries.di.annotations.ApplicationContext
import io.element.android.libraries.push.impl.PushDatabase

/**
 * Provides the push history's database to the app graph.
 */
@BindingContainer
@ContributesTo(AppScope::class)
object PushHistoryBindingContainer {
    /**
     * The database file is created on its first use, not here.
     */
    @Provides
    @SingleIn(AppScope::class)
    fun providesPushDatabase(@ApplicationContext context: Context): PushDatabase {
        return PushDatabase(
            object : SQLiteOpenHelper(context, "push_database.db", null, 1) {
                // No tables are created, so a newly created database file stays empty.
                override fun onCreate(db: SQLiteDatabase) = Unit

                // With the version fixed at 1 this is never reached. A higher version passed to
                // the helper would call it, and it changes nothing.
                override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit
            }
        )
    }

    /** Generated factory: the graph creates the PushDatabase through it. */
    class ProvidesPushDatabaseMetroFactory private constructor(
        private val context: Provider<Context>,
    ) : Factory<PushDatabase> {
        override fun invoke(): PushDatabase = providesPushDatabase(context())

        companion object {
            @JvmStatic
            fun create(context: Provider<Context>): Factory<PushDatabase> = ProvidesPushDatabaseMetroFactory(context)

            // Qualified with the container's name so it calls the provider above and not itself.
            @JvmStatic
            fun providesPushDatabase(context: Context): PushDatabase = PushHistoryBindingContainer.providesPushDatabase(context)
        }
    }
}
