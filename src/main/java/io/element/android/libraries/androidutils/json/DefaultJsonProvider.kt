package io.element.android.libraries.androidutils.json

import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.ContributesBinding
import dev.zacsweers.metro.SingleIn
import dev.zacsweers.metro.internal.Factory
import kotlinx.serialization.json.Json

/**
 * One Json for the whole app. Keys that a class does not declare are skipped, so a server that
 * adds fields does not break decoding.
 */
@ContributesBinding(AppScope::class)
@SingleIn(AppScope::class)
class DefaultJsonProvider : JsonProvider {
    private val json = Json { ignoreUnknownKeys = true }

    override fun invoke(): Json = json

    /** Generated factory: the graph creates DefaultJsonProvider through it. */
    object MetroFactory : Factory<DefaultJsonProvider> {
        override fun invoke(): DefaultJsonProvider = newInstance()

        @JvmStatic
        fun create(): Factory<DefaultJsonProvider> = MetroFactory

        @JvmStatic
        fun newInstance(): DefaultJsonProvider = DefaultJsonProvider()
    }
}
