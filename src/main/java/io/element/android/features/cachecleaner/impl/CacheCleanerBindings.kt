package io.element.android.features.cachecleaner.impl

import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.ContributesTo

/**
 * What the app graph gives the cache cleaner; the slice asks it for nothing yet.
 */
@ContributesTo(AppScope::class)
interface CacheCleanerBindings
