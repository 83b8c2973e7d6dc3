/*
 * Supplies the app graph with WorkManager. providesWorkManager asks WorkManager.getInstance for
 * the instance of the application Context, and the nested factory lets the graph call it with a
 * Context read from a Provider.
 */
package io.element.android.libraries.workmanager.impl.di

import android.content.Context
import androidx.work.WorkManager
import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.BindingContainer
import dev.zacsweers.metro.ContributesTo
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.Provides
import dev.zacsweers.metro.SingleIn
import dev.zacsweers.metro.internal.Factory
import io.element.android.libraries.di.annotations.ApplicationContext

@BindingContainer
@ContributesTo(AppScope::class)
object WorkManagerBindingContainer {
    /**
     * getInstance returns the one WorkManager of the process, so SingleIn here only saves repeated
     * lookups.
     */
    @Provides
    @SingleIn(AppScope::class)
    fun providesWorkManager(@ApplicationContext context: Context): WorkManager = WorkManager.getInstance(context)

    /** Generated factory: the graph gets the WorkManager from [providesWorkManager] through it. */
    class ProvidesWorkManagerMetroFactory private constructor(
        private val context: Provider<Context>,
    ) : Factory<WorkManager> {
        // Each invoke repeats the lookup; the factory stores no WorkManager.
        override fun invoke(): WorkManager = providesWorkManager(context())

        companion object {
            @JvmStatic
            fun create(context: Provider<Context>): Factory<WorkManager> = ProvidesWorkManagerMetroFactory(context)
        }
    }
}
