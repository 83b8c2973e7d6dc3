package io.element.android.features.lockscreen.impl.unlock.di

import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.ContributesTo

/**
 * What the app graph gives the PIN unlock screens; the slice asks it for nothing yet.
 */
@ContributesTo(AppScope::class)
interface PinUnlockBindings
