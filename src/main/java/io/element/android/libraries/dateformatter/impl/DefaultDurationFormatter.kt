/*
 * Holds a LocaleChangeObserver and a Locale and is bound as the app's single DurationFormatter.
 * The Locale is read from its provider once, when the singleton is created. The instance therefore
 * keeps that locale for its lifetime, even though the Locale provider itself is unscoped.
 * MetroFactory is how the graph builds it.
 */
package io.element.android.libraries.dateformatter.impl

import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.ContributesBinding
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.SingleIn
import dev.zacsweers.metro.internal.Factory
import io.element.android.libraries.dateformatter.api.DurationFormatter
import java.util.Locale

/**
 * SingleIn means the app graph creates this once, so every DurationFormatter user shares the same
 * observer and locale.
 */
@ContributesBinding(AppScope::class)
@SingleIn(AppScope::class)
class DefaultDurationFormatter(
    private val localeChangeObserver: LocaleChangeObserver,
    private val locale: Locale,
) : DurationFormatter {
    /** Generated factory: the graph creates DefaultDurationFormatter through it. */
    class MetroFactory private constructor(
        private val localeChangeObserver: Provider<out LocaleChangeObserver>,
        private val locale: Provider<Locale>,
    ) : Factory<DefaultDurationFormatter> {
        /**
         * Reads each provider once per invoke and passes the values straight to the constructor.
         */
        override fun invoke(): DefaultDurationFormatter = newInstance(localeChangeObserver(), locale())

        companion object {
            @JvmStatic
            fun create(
                localeChangeObserver: Provider<out LocaleChangeObserver>,
                locale: Provider<Locale>,
            ): Factory<DefaultDurationFormatter> = MetroFactory(localeChangeObserver, locale)

            @JvmStatic
            fun newInstance(localeChangeObserver: LocaleChangeObserver, locale: Locale): DefaultDurationFormatter =
                DefaultDurationFormatter(localeChangeObserver, locale)
        }
    }
}
