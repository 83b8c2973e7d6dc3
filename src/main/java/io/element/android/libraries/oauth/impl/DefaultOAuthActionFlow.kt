package io.element.android.libraries.oauth.impl

import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.Inject
import dev.zacsweers.metro.SingleIn
import dev.zacsweers.metro.internal.Factory

/**
 * Carries the result of an OAuth sign-in from the browser back to the sign-in flow; this slice
 * signs in by phone and code, so nothing posts to it.
 */
@Inject
@SingleIn(AppScope::class)
class DefaultOAuthActionFlow {
    /** Generated factory: the graph creates DefaultOAuthActionFlow through it. */
    class MetroFactory private constructor() : Factory<DefaultOAuthActionFlow> {
        override fun invoke(): DefaultOAuthActionFlow = newInstance()

        companion object {
            @JvmStatic
            fun create(): Factory<DefaultOAuthActionFlow> = MetroFactory()

            @JvmStatic
            fun newInstance(): DefaultOAuthActionFlow = DefaultOAuthActionFlow()
        }
    }
}
