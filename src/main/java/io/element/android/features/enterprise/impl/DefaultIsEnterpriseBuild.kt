/*
 * Supplies the IsEnterpriseBuild check, which always answers false, plus a Metro factory that
 * builds the class.
 */
package io.element.android.features.enterprise.impl

import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.ContributesBinding
import dev.zacsweers.metro.internal.Factory
import io.element.android.features.enterprise.api.IsEnterpriseBuild

/**
 * Contributed to the app-scope graph as the IsEnterpriseBuild implementation.
 */
@ContributesBinding(AppScope::class)
class DefaultIsEnterpriseBuild : IsEnterpriseBuild {
    /**
     * Reads no state or configuration.
     */
    override fun invoke(): Boolean = false

    /** Generated factory: the graph creates DefaultIsEnterpriseBuild through it. */
    class MetroFactory private constructor() : Factory<DefaultIsEnterpriseBuild> {
        /**
         * Builds a new instance on each call; this factory caches nothing.
         */
        override fun invoke(): DefaultIsEnterpriseBuild = newInstance()

        companion object {
            @JvmStatic
            fun create(): Factory<DefaultIsEnterpriseBuild> = MetroFactory()

            @JvmStatic
            fun newInstance(): DefaultIsEnterpriseBuild = DefaultIsEnterpriseBuild()
        }
    }
}
