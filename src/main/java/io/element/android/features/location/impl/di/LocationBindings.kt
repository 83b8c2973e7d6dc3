package io.element.android.features.location.impl.di

import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.ContributesTo

/**
 * What the app graph gives the location feature's Android components; the slice asks it for nothing yet.
 */
@ContributesTo(AppScope::class)
interface LocationBindings
