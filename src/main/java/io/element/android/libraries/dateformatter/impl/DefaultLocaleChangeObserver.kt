/*
 * Supplies the app-scoped LocaleChangeObserver that DefaultDurationFormatter receives. It takes no
 * dependencies, so its factory is a plain object.
 */
package io.element.android.libraries.dateformatter.impl

import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.ContributesBinding
import dev.zacsweers.metro.SingleIn
import dev.zacsweers.metro.internal.Factory

/**
 * SingleIn keeps one instance per app graph, so every consumer of the observer shares it.
 */
@ContributesBinding(AppScope::class)
@SingleIn(AppScope::class)
class DefaultLocaleChangeObserver : LocaleChangeObserver {
    /** Generated factory: the graph creates DefaultLocaleChangeObserver through it. */
    object MetroFactory : Factory<DefaultLocaleChangeObserver> {
        override fun invoke(): DefaultLocaleChangeObserver = newInstance()

        @JvmStatic
        fun create(): Factory<DefaultLocaleChangeObserver> = MetroFactory

        @JvmStatic
        fun newInstance(): DefaultLocaleChangeObserver = DefaultLocaleChangeObserver()
    }
}
