/*
 * Makes DefaultServiceBinder the app-scope ServiceBinder, holding the application context. It
 * carries no @SingleIn, so it is not cached per scope. The graph uses MetroFactory, which builds a
 * binder from the Context its provider returns each time it is asked.
 */
package io.element.android.libraries.androidutils.service

import android.content.Context
import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.ContributesBinding
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory
import io.element.android.libraries.di.annotations.ApplicationContext

@ContributesBinding(AppScope::class)
class DefaultServiceBinder(
    @ApplicationContext private val context: Context,
) : ServiceBinder {
    /** Generated factory: the graph creates DefaultServiceBinder through it. */
    class MetroFactory private constructor(
        private val context: Provider<Context>,
    ) : Factory<DefaultServiceBinder> {
        /**
         * A new binder is built on every call.
         */
        override fun invoke(): DefaultServiceBinder = newInstance(context())

        companion object {
            @JvmStatic
            fun create(context: Provider<Context>): Factory<DefaultServiceBinder> = MetroFactory(context)

            @JvmStatic
            fun newInstance(context: Context): DefaultServiceBinder = DefaultServiceBinder(context)
        }
    }
}
