package io.element.android.features.rageshake.impl.reporter

import dev.zacsweers.metro.internal.Factory

/**
 * Graph-only in this slice: the rage shake and bug report screens lie outside it.
 */
class DefaultBugReportAppNameProvider {
    /** Generated factory: the graph creates DefaultBugReportAppNameProvider through it. */
    class MetroFactory private constructor() : Factory<DefaultBugReportAppNameProvider> {
        override fun invoke(): DefaultBugReportAppNameProvider = newInstance()

        companion object {
            @JvmStatic
            fun create(): Factory<DefaultBugReportAppNameProvider> = MetroFactory()

            @JvmStatic
            fun newInstance(): DefaultBugReportAppNameProvider = DefaultBugReportAppNameProvider()
        }
    }
}
