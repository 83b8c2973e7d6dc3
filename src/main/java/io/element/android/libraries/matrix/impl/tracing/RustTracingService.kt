package io.element.android.libraries.matrix.impl.tracing

import dev.zacsweers.metro.Inject
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory
import io.element.android.libraries.core.meta.BuildMeta

/**
 * The SDK's tracing set-up for this build; the bug reporter is handed it by the graph.
 */
@Inject
class RustTracingService(
    private val buildMeta: BuildMeta,
) {
    /** Generated factory: the graph creates RustTracingService through it. */
    class MetroFactory private constructor(
        private val buildMeta: Provider<BuildMeta>,
    ) : Factory<RustTracingService> {
        override fun invoke(): RustTracingService = newInstance(buildMeta())

        companion object {
            @JvmStatic
            fun create(buildMeta: Provider<BuildMeta>): Factory<RustTracingService> = MetroFactory(buildMeta)

            @JvmStatic
            fun newInstance(buildMeta: BuildMeta): RustTracingService = RustTracingService(buildMeta)
        }
    }
}
