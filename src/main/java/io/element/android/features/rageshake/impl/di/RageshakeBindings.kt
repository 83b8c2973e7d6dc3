package io.element.android.features.rageshake.impl.di

import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.ContributesTo

/**
 * What the app graph gives the rage shake and bug report screens; the slice asks it for nothing yet.
 */
@ContributesTo(AppScope::class)
interface RageshakeBindings
