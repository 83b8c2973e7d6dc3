package io.element.android.features.rageshake.impl.screenshot

import android.content.Context
import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.SingleIn
import dev.zacsweers.metro.internal.Factory
import io.element.android.libraries.di.annotations.ApplicationContext

/**
 * Graph-only in this slice: the rage shake and bug report screens lie outside it.
 */
@SingleIn(AppScope::class)
class DefaultScreenshotHolder(
    @ApplicationContext private val context: Context,
) {
    /** Generated factory: the graph creates DefaultScreenshotHolder through it. */
    class MetroFactory private constructor(
        private val context: Provider<Context>,
    ) : Factory<DefaultScreenshotHolder> {
        override fun invoke(): DefaultScreenshotHolder = newInstance(context())

        companion object {
            @JvmStatic
            fun create(context: Provider<Context>): Factory<DefaultScreenshotHolder> = MetroFactory(context)

            @JvmStatic
            fun newInstance(context: Context): DefaultScreenshotHolder = DefaultScreenshotHolder(context)
        }
    }
}
