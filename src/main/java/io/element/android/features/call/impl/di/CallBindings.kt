package io.element.android.features.call.impl.di

import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.ContributesTo

/**
 * What the app graph gives the call feature's Android components; the slice asks it for nothing yet.
 */
@ContributesTo(AppScope::class)
interface CallBindings
