/*
 * Binds ActiveRoomsHolder in the app graph to a DefaultActiveRoomsHolder, a class with no fields
 * or members of its own.
 */
package io.element.android.services.appnavstate.impl

import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.ContributesBinding
import dev.zacsweers.metro.SingleIn
import dev.zacsweers.metro.internal.Factory
import io.element.android.services.appnavstate.api.ActiveRoomsHolder

/**
 * SingleIn(AppScope) makes the graph keep one holder for its whole life.
 */
@ContributesBinding(AppScope::class)
@SingleIn(AppScope::class)
class DefaultActiveRoomsHolder : ActiveRoomsHolder {
    /** Generated factory: the graph creates DefaultActiveRoomsHolder through it. */
    object MetroFactory : Factory<DefaultActiveRoomsHolder> {
        /**
         * Builds a new holder at each call.
         */
        override fun invoke(): DefaultActiveRoomsHolder = newInstance()

        /**
         * MetroFactory is an object with no dependencies, so create always returns the same
         * factory.
         */
        @JvmStatic
        fun create(): Factory<DefaultActiveRoomsHolder> = MetroFactory

        @JvmStatic
        fun newInstance(): DefaultActiveRoomsHolder = DefaultActiveRoomsHolder()
    }
}
