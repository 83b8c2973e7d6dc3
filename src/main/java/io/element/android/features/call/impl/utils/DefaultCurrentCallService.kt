package io.element.android.features.call.impl.utils

import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.SingleIn
import dev.zacsweers.metro.internal.Factory

/**
 * Graph-only in this slice: the screens that ask for the current call lie outside it.
 */
@SingleIn(AppScope::class)
class DefaultCurrentCallService {
    /** Generated factory: the graph creates DefaultCurrentCallService through it. */
    class MetroFactory private constructor() : Factory<DefaultCurrentCallService> {
        override fun invoke(): DefaultCurrentCallService = newInstance()

        companion object {
            @JvmStatic
            fun create(): Factory<DefaultCurrentCallService> = MetroFactory()

            @JvmStatic
            fun newInstance(): DefaultCurrentCallService = DefaultCurrentCallService()
        }
    }
}
