/*
 * Makes DefaultDateTimeObserver the app-scope DateTimeObserver, holding the application context.
 * @SingleIn ties it to that scope, so the graph keeps one observer. MetroFactory builds that
 * observer from the Context its provider returns.
 */
package io.element.android.libraries.androidutils.system

import android.content.Context
import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.ContributesBinding
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.SingleIn
import dev.zacsweers.metro.internal.Factory
import io.element.android.libraries.di.annotations.ApplicationContext

@ContributesBinding(AppScope::class)
@SingleIn(AppScope::class)
class DefaultDateTimeObserver(
    @ApplicationContext private val context: Context,
) : DateTimeObserver {
    /** Generated factory: the graph creates DefaultDateTimeObserver through it. */
    class MetroFactory private constructor(
        private val context: Provider<Context>,
    ) : Factory<DefaultDateTimeObserver> {
        /**
         * Each call builds a new observer; keeping a single one per scope is up to the graph.
         */
        override fun invoke(): DefaultDateTimeObserver = newInstance(context())

        companion object {
            @JvmStatic
            fun create(context: Provider<Context>): Factory<DefaultDateTimeObserver> = MetroFactory(context)

            @JvmStatic
            fun newInstance(context: Context): DefaultDateTimeObserver = DefaultDateTimeObserver(context)
        }
    }
}
