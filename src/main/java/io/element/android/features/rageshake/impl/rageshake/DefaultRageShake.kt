package io.element.android.features.rageshake.impl.rageshake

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
class DefaultRageShake(
    @ApplicationContext private val context: Context,
) {
    /** Generated factory: the graph creates DefaultRageShake through it. */
    class MetroFactory private constructor(
        private val context: Provider<Context>,
    ) : Factory<DefaultRageShake> {
        override fun invoke(): DefaultRageShake = newInstance(context())

        companion object {
            @JvmStatic
            fun create(context: Provider<Context>): Factory<DefaultRageShake> = MetroFactory(context)

            @JvmStatic
            fun newInstance(context: Context): DefaultRageShake = DefaultRageShake(context)
        }
    }
}
