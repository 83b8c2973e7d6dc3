/*
 * Answers StringProvider calls by reading the application context's resources. MetroFactory builds
 * it for the graph from a provider of that context, which is asked again each time the factory is
 * invoked.
 */
package io.element.android.services.toolbox.impl.strings

import android.content.Context
import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.ContributesBinding
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory
import io.element.android.libraries.di.annotations.ApplicationContext
import io.element.android.services.toolbox.api.strings.StringProvider

/**
 * Reads the strings from the application's resources on each call, so a change of language is
 * seen at once.
 */
@ContributesBinding(AppScope::class)
class AndroidStringProvider(
    @ApplicationContext private val context: Context,
) : StringProvider {
    override fun getString(resId: Int): String = context.resources.getString(resId)

    override fun getString(resId: Int, vararg formatArgs: Any?): String = context.resources.getString(resId, *formatArgs)

    /**
     * The quantity picks the plural form under the current language's rules, and formatArgs then
     * fill that form's placeholders; in English, for example, 1 gives the one form and 5 the other
     * form.
     */
    override fun getQuantityString(resId: Int, quantity: Int, vararg formatArgs: Any?): String =
        context.resources.getQuantityString(resId, quantity, *formatArgs)

    /** Generated factory: the graph creates AndroidStringProvider through it. */
    class MetroFactory private constructor(
        private val context: Provider<Context>,
    ) : Factory<AndroidStringProvider> {
        // Asks the context provider again on each invoke, so every call returns a new
        // AndroidStringProvider.
        override fun invoke(): AndroidStringProvider = newInstance(context())

        companion object {
            @JvmStatic
            fun create(context: Provider<Context>): Factory<AndroidStringProvider> = MetroFactory(context)

            @JvmStatic
            fun newInstance(context: Context): AndroidStringProvider = AndroidStringProvider(context)
        }
    }
}
