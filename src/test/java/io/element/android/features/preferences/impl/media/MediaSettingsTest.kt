/*
 * Checks that the media settings screen shows and writes the timeline media-preview value held in
 * DefaultAppPreferencesStore. Off is stored before the presenter is built, and the screen must
 * come to show the matching option selected. A tap on the private-rooms option must then reach the
 * store and stay selected.
 */
package io.element.android.features.preferences.impl.media

import android.content.Context
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import io.element.android.libraries.core.meta.BuildMeta
import io.element.android.libraries.matrix.api.media.MediaPreviewValue
import io.element.android.libraries.preferences.impl.store.DefaultAppPreferencesStore
import io.element.android.libraries.preferences.impl.store.DefaultPreferencesDataStoreFactory
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MediaSettingsTest {
    @get:Rule
    val rule = createComposeRule()

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val store = DefaultAppPreferencesStore(
        BuildMeta(false, false, true, "app", "app", "app", "default", false, "1.0", 1, "sha", "main"),
        DefaultPreferencesDataStoreFactory(context),
    )

    @Test
    fun `media settings show the stored value and keep the value the user picks`() {
        // Written before the presenter exists, so the first value the screen shows comes from the
        // store.
        runBlocking { store.setTimelineMediaPreviewValue(MediaPreviewValue.Off) }
        val presenter = MediaSettingsPresenter(store)
        rule.setContent { MediaSettingsView(state = presenter.present(), onBackClick = {}) }

        // The stored value arrives asynchronously. assertIsSelected throws until the option is
        // selected, and runCatching turns that into false, so this polls until it holds.
        rule.waitUntil { runCatching { rule.onNodeWithText("Nowhere").assertIsSelected() }.isSuccess }
        rule.onNodeWithText("In private rooms only").performClick()

        // Waits for the tap's write to reach the store's flow, so the final check follows a stored
        // change and not only the tap.
        rule.waitUntil { runBlocking { store.getTimelineMediaPreviewValueFlow().first() } == MediaPreviewValue.Private }
        rule.onNodeWithText("In private rooms only").assertIsSelected()
    }
}
