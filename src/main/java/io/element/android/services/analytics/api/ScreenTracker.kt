package io.element.android.services.analytics.api

import androidx.compose.runtime.Composable
import im.vector.app.features.analytics.plan.MobileScreen

/**
 * Records that a screen is shown, for as long as it stays in the composition.
 */
interface ScreenTracker {
    @Composable
    fun TrackScreen(screen: MobileScreen.ScreenName)
}
