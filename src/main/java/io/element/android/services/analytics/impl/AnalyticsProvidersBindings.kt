package io.element.android.services.analytics.impl

import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.ContributesTo

/**
 * The analytics providers' entry points into the app graph. The app graph extends it; this slice
 * of the app holds no analytics provider.
 */
@ContributesTo(AppScope::class)
interface AnalyticsProvidersBindings
