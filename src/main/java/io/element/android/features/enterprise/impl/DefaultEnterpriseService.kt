/*
 * Binds EnterpriseService for the app scope to an implementation with no state and no members of
 * its own, created once per scope through its factory.
 */
package io.element.android.features.enterprise.impl

import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.ContributesBinding
import dev.zacsweers.metro.SingleIn
import dev.zacsweers.metro.internal.Factory
import io.element.android.features.enterprise.api.EnterpriseService

@SingleIn(AppScope::class)
@ContributesBinding(AppScope::class)
class DefaultEnterpriseService : EnterpriseService {
    /** Generated factory: the graph creates DefaultEnterpriseService through it. */
    class MetroFactory private constructor() : Factory<DefaultEnterpriseService> {
        /**
         * There are no dependencies, so invoke just delegates to newInstance.
         */
        override fun invoke(): DefaultEnterpriseService = newInstance()

        companion object {
            @JvmStatic
            fun create(): Factory<DefaultEnterpriseService> = MetroFactory()

            @JvmStatic
            fun newInstance(): DefaultEnterpriseService = DefaultEnterpriseService()
        }
    }
}
