package io.element.android.libraries.dateformatter.impl.di

import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.BindingContainer
import dev.zacsweers.metro.ContributesTo
import dev.zacsweers.metro.Provides
import dev.zacsweers.metro.internal.Factory
import java.util.Locale

@BindingContainer
@ContributesTo(AppScope::class)
object DateFormatterBindingContainer {
    /**
     * Unscoped: every get() reads the locale in force at that moment.
     */
    @Provides
    fun providesLocale(): Locale = Locale.getDefault()

    /** Generated factory: the graph gets the locale from [providesLocale] through it. */
    object ProvidesLocaleMetroFactory : Factory<Locale> {
        override fun invoke(): Locale = providesLocale()

        @JvmStatic
        fun create(): Factory<Locale> = ProvidesLocaleMetroFactory
    }
}
