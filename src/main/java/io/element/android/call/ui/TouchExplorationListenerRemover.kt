package io.element.android.call.ui

import android.view.accessibility.AccessibilityManager

import androidx.compose.runtime.DisposableEffectResult

/**
 * With a null manager, dispose does nothing.
 */
class TouchExplorationListenerRemover(
    private val accessibilityManager: AccessibilityManager?,
    private val listener: AccessibilityManager.TouchExplorationStateChangeListener,
) : DisposableEffectResult {
    override fun dispose() {
        // Stop listening for touch exploration changes when the effect leaves composition.
        accessibilityManager?.removeTouchExplorationStateChangeListener(listener)
    }
}
