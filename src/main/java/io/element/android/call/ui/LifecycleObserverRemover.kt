package io.element.android.call.ui

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

/**
 * Pass the same lifecycle and observer instance that were added. Removing anything else has no
 * effect.
 */
class LifecycleObserverRemover(
    private val lifecycle: Lifecycle,
    private val observer: LifecycleEventObserver,
) : DisposableEffectResult {
    override fun dispose() {
        // Keep the observer only for the active call screen.
        lifecycle.removeObserver(observer)
    }
}
