/*
 * Restores system bar state when a disposable effect ends. dispose shows the status bars and puts
 * back both light-appearance flags that were passed in at construction.
 */
package io.element.android.call.ui

import androidx.compose.runtime.DisposableEffectResult
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

class RestoreSystemBars(
    private val controller: WindowInsetsControllerCompat,
    private val lightStatusBarsWereEnabled: Boolean,
    private val lightNavigationBarsWereEnabled: Boolean,
) : DisposableEffectResult {
    /**
     * Navigation bar visibility is left alone; only its appearance flag is restored.
     */
    override fun dispose() {
        // Bring the status bars back and restore the captured light-appearance flags.
        controller.show(WindowInsetsCompat.Type.statusBars())
        controller.isAppearanceLightStatusBars = lightStatusBarsWereEnabled
        controller.isAppearanceLightNavigationBars = lightNavigationBarsWereEnabled
    }
}
