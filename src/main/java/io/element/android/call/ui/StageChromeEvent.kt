/*
 * Defines the closed set of stage chrome events, each also an ElementCallScreenEvent; signals
 * without arguments are singleton objects, and the rest carry a single Boolean.
 */
package io.element.android.call.ui

sealed interface StageChromeEvent : ElementCallScreenEvent {
    data object TapStage : StageChromeEvent
    data object ScrollIdle : StageChromeEvent
    data object ScreenStopped : StageChromeEvent
    data class UserScrolled(val towardEnd: Boolean) : StageChromeEvent
    data class ScreenReaderChanged(val isRunning: Boolean) : StageChromeEvent
    data class StageRotated(val isLandscape: Boolean) : StageChromeEvent
    data class StageAppeared(val isLandscape: Boolean) : StageChromeEvent
}
