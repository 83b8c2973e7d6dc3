/*
 * Makes AndroidClipboardHelper the app-scope ClipboardHelper, holding the application context.
 * @SingleIn ties it to that scope, so the graph keeps one instance. MetroFactory builds that
 * instance from the Context its provider returns.
 */
package io.element.android.libraries.androidutils.clipboard

import android.content.Context
import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.ContributesBinding
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.SingleIn
import dev.zacsweers.metro.internal.Factory
import io.element.android.libraries.di.annotations.ApplicationContext

@ContributesBinding(AppScope::class)
@SingleIn(AppScope::class)
class AndroidClipboardHelper(
    @ApplicationContext private val context: Context,
) : ClipboardHelper {
    /** Generated factory: the graph creates AndroidClipboardHelper through it. */
    class MetroFactory private constructor(
        private val context: Provider<Context>,
    ) : Factory<AndroidClipboardHelper> {
        /**
         * Each call builds a new helper; keeping a single one per scope is up to the graph.
         */
        override fun invoke(): AndroidClipboardHelper = newInstance(context())

        companion object {
            @JvmStatic
            fun create(context: Provider<Context>): Factory<AndroidClipboardHelper> = MetroFactory(context)

            @JvmStatic
            fun newInstance(context: Context): AndroidClipboardHelper = AndroidClipboardHelper(context)
        }
    }
}
