/*
 * Provides a ScreenTracker whose TrackScreen composable ignores every screen name it is given and
 * records nothing.
 */
package io.element.android.services.analytics.noop

import androidx.compose.runtime.Composable
import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.ContributesBinding
import im.vector.app.features.analytics.plan.MobileScreen
import io.element.android.services.analytics.api.ScreenTracker

@ContributesBinding(AppScope::class)
class NoopScreenTracker : ScreenTracker {
    /**
     * The body is just Unit, so calling it in a composition emits no UI and keeps no state.
     */
    @Composable
    override fun TrackScreen(screen: MobileScreen.ScreenName) = Unit
}
