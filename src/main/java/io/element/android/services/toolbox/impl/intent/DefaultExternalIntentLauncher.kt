/*
 * Binds ExternalIntentLauncher in the app graph to a DefaultExternalIntentLauncher that holds the
 * application Context. The nested MetroFactory builds it from a Context provider.
 */
package io.element.android.services.toolbox.impl.intent

import android.content.Context
import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.ContributesBinding
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory
import io.element.android.libraries.di.annotations.ApplicationContext
import io.element.android.services.toolbox.api.intent.ExternalIntentLauncher

/**
 * Unlike the other bindings here, it has no SingleIn, so the graph may build a new launcher for
 * each place that asks for one; each holds only the Context reference.
 */
@ContributesBinding(AppScope::class)
class DefaultExternalIntentLauncher(
    @ApplicationContext private val context: Context,
) : ExternalIntentLauncher {
    /** Generated factory: the graph creates DefaultExternalIntentLauncher through it. */
    class MetroFactory private constructor(
        private val context: Provider<Context>,
    ) : Factory<DefaultExternalIntentLauncher> {
        /**
         * Each invoke reads the Context provider and returns a new launcher.
         */
        override fun invoke(): DefaultExternalIntentLauncher = newInstance(context())

        companion object {
            // create stores the provider only; invoke resolves it.
            @JvmStatic
            fun create(context: Provider<Context>): Factory<DefaultExternalIntentLauncher> = MetroFactory(context)

            @JvmStatic
            fun newInstance(context: Context): DefaultExternalIntentLauncher = DefaultExternalIntentLauncher(context)
        }
    }
}
