package io.element.android.features.lockscreen.api

import android.view.WindowManager
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * The app's lock screen: a PIN code that guards the app.
 */
interface LockScreenService {
    /**
     * Whether a PIN code is set up.
     */
    fun isPinSetup(): Flow<Boolean>
}

/**
 * Keeps [activity]'s window secure (no screenshots, hidden in the recent apps) while a PIN code is
 * set up, for the life of the activity.
 */
fun LockScreenService.handleSecureFlag(activity: ComponentActivity) {
    activity.lifecycleScope.launch {
        isPinSetup().collect { isPinSetup ->
            if (isPinSetup) {
                activity.window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
            } else {
                activity.window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
            }
        }
    }
}
