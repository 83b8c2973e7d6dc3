/*
 * Shows SetupBiometricNode's view, with a presenter over a PreferencesLockScreenStore on the app's
 * DataStore. Each test clicks one choice and checks two things: the value stored under
 * "biometric_unlock_allowed" in the "lockscreen" store, and the node's done callback. The stored
 * value is read from the DataStore directly, so the checks see what was persisted and not the
 * presenter's state.
 */
package io.element.android.features.lockscreen.impl.setup.biometric

import android.content.Context
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.test.core.app.ApplicationProvider
import com.bumble.appyx.core.modality.BuildContext
import io.element.android.features.lockscreen.impl.LockScreenConfig
import io.element.android.features.lockscreen.impl.storage.PreferencesLockScreenStore
import io.element.android.libraries.preferences.impl.store.DefaultPreferencesDataStoreFactory
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SetupBiometricTest {
    @get:Rule
    val rule = createComposeRule()

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val dataStoreFactory = DefaultPreferencesDataStoreFactory(context)

    /**
     * Gives null when the key was never written, which fails both the true and the false
     * assertions.
     */
    private fun biometricUnlockAllowed() = runBlocking {
        dataStoreFactory.create("lockscreen").data.first()[booleanPreferencesKey("biometric_unlock_allowed")]
    }

    private fun setUpNode(onDone: () -> Unit) {
        val callback = object : SetupBiometricNode.Callback {
            override fun onBiometricSetupDone() = onDone()
        }
        val presenter = SetupBiometricPresenter(PreferencesLockScreenStore(dataStoreFactory, LockScreenConfig(isPinMandatory = false)))
        // The callback reaches the node as one of its plugins; the root build context carries no
        // saved state.
        val node = SetupBiometricNode(BuildContext.root(null), listOf(callback), presenter)
        rule.setContent { node.View(Modifier) }
    }

    @Test
    fun `allowing biometric unlock keeps the choice and reports done once`() {
        var doneCalls = 0
        setUpNode { doneCalls++ }

        rule.onNodeWithText("Allow biometric unlock").performClick()

        rule.waitUntil { doneCalls > 0 }
        // Idling after the first report lets any second report arrive before the count is checked
        // to be exactly 1.
        rule.waitForIdle()
        assertEquals(1, doneCalls)
        assertEquals(true, biometricUnlockAllowed())
    }

    @Test
    fun `choosing the PIN keeps biometric unlock off and reports done`() {
        var doneCalls = 0
        setUpNode { doneCalls++ }

        rule.onNodeWithText("I'd rather use my PIN").performClick()

        rule.waitUntil { doneCalls > 0 }
        // The PIN choice must write false explicitly; an unwritten key would read as null and fail
        // here.
        assertEquals(false, biometricUnlockAllowed())
    }
}
