/*
 * Builds the app-wide EmojibaseProvider from the application Context, the coroutine dispatchers
 * and the app-lifetime coroutine scope. The graph reaches the class through MetroFactory.create,
 * which holds one Provider per dependency. Each invoke asks every Provider for its current value
 * and hands the three values to newInstance, which calls the constructor in the same order.
 * SingleIn on AppScope marks the class as one instance for the app graph.
 */
package io.element.android.libraries.emoji.impl

import android.content.Context
import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.ContributesBinding
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.SingleIn
import dev.zacsweers.metro.internal.Factory
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.di.annotations.AppCoroutineScope
import io.element.android.libraries.di.annotations.ApplicationContext
import io.element.android.libraries.emoji.api.EmojibaseProvider
import kotlinx.coroutines.CoroutineScope

@ContributesBinding(AppScope::class)
@SingleIn(AppScope::class)
class DefaultEmojibaseProvider(
    @ApplicationContext private val context: Context,
    private val dispatchers: CoroutineDispatchers,
    @AppCoroutineScope private val appCoroutineScope: CoroutineScope,
) : EmojibaseProvider {
    /** Generated factory: the graph creates DefaultEmojibaseProvider through it. */
    class MetroFactory private constructor(
        private val context: Provider<Context>,
        private val dispatchers: Provider<CoroutineDispatchers>,
        private val appCoroutineScope: Provider<CoroutineScope>,
    ) : Factory<DefaultEmojibaseProvider> {
        /**
         * The Providers are read on each call, not when the factory is made, so every invoke
         * builds a new instance from whatever they return at that moment.
         */
        override fun invoke(): DefaultEmojibaseProvider = newInstance(context(), dispatchers(), appCoroutineScope())

        companion object {
            // MetroFactory's constructor is private, so this is the only way to get one; it stores
            // the Providers without calling them.
            @JvmStatic
            fun create(
                context: Provider<Context>,
                dispatchers: Provider<CoroutineDispatchers>,
                appCoroutineScope: Provider<CoroutineScope>,
            ): Factory<DefaultEmojibaseProvider> = MetroFactory(context, dispatchers, appCoroutineScope)

            // Takes ready values instead of Providers and invoke goes through it, so a change to
            // the constructor's parameters has to be mirrored here, in invoke and in create.
            @JvmStatic
            fun newInstance(
                context: Context,
                dispatchers: CoroutineDispatchers,
                appCoroutineScope: CoroutineScope,
            ): DefaultEmojibaseProvider = DefaultEmojibaseProvider(context, dispatchers, appCoroutineScope)
        }
    }
}
