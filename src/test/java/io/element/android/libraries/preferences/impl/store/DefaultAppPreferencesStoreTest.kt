/*
 * Checks DefaultAppPreferencesStore against a DataStore file under Robolectric. Values set through
 * one store are read back by a second store on the same file, and empty storage reads as the
 * defaults. Raw values put straight into the file show how reads clamp or reject them. Each test
 * expects to start with no stored values.
 */
package io.element.android.libraries.preferences.impl.store

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import io.element.android.libraries.core.meta.BuildMeta
import io.element.android.libraries.matrix.api.media.MediaPreviewValue
import io.element.android.libraries.matrix.api.tracing.LogLevel
import io.element.android.libraries.preferences.api.store.MessageTextSize
import io.element.android.libraries.preferences.api.store.NotificationSound
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DefaultAppPreferencesStoreTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * A getter, so each use asks the factory for the store's file again. Tests use it to put raw
     * values under the store's keys, bypassing the setters.
     */
    private val dataStore get() = DefaultPreferencesDataStoreFactory(context).create(DefaultAppPreferencesStore.FILE_NAME)

    private fun aStore(isDebuggable: Boolean = false) = DefaultAppPreferencesStore(
        BuildMeta(isDebuggable, false, !isDebuggable, "app", "app", "app", "default", false, "1.0", 1, "sha", "main"),
        DefaultPreferencesDataStoreFactory(context),
    )

    @Test
    fun `values set are read back by a new store`() = runTest {
        aStore().apply {
            setTheme("dark")
            setMessageTextSize(20)
            setOtherAccountsExpanded(false)
            // Setting a sound returns a version number, counted separately for each kind: the
            // first message sound and the first ringtone both give 1.
            assertEquals(1, setMessageSound(NotificationSound.Custom("content://sounds/1"), "Bell"))
            assertEquals(1, setCallRingtone(NotificationSound.Custom("content://sounds/2"), "Ring"))
            setLiveLocationMinimumDistanceInMetersUpdate(50)
            setTimelineMediaPreviewValue(MediaPreviewValue.Private)
            setTracingLogLevel(LogLevel.TRACE)
        }
        val store = aStore()
        assertEquals("dark", store.getThemeFlow().first())
        assertEquals(20, store.getMessageTextSizeFlow().first())
        assertEquals(false, store.isOtherAccountsExpandedFlow().first())
        assertEquals(NotificationSound.Custom("content://sounds/1"), store.getMessageSoundFlow().first())
        assertEquals("Bell", store.getMessageSoundDisplayNameFlow().first())
        // The first store set the ringtone once, so this second store's call gives 2. The count
        // persists in the file with the other values.
        assertEquals(2, store.setCallRingtone(NotificationSound.SystemDefault, null))
        assertEquals(50, store.getLiveLocationMinimumDistanceInMetersUpdateFlow().first())
        assertEquals(MediaPreviewValue.Private, store.getTimelineMediaPreviewValueFlow().first())
        assertEquals(LogLevel.TRACE, store.getTracingLogLevelFlow().first())
    }

    @Test
    fun `nothing stored reads as the defaults`() = runTest {
        val store = aStore()
        assertNull(store.getThemeFlow().first())
        assertEquals(16, store.getMessageTextSizeFlow().first())
        assertEquals(true, store.isOtherAccountsExpandedFlow().first())
        assertEquals(NotificationSound.SystemDefault, store.getMessageSoundFlow().first())
        assertEquals(10, store.getLiveLocationMinimumDistanceInMetersUpdateFlow().first())
        assertNull(store.getTimelineMediaPreviewValueFlow().first())
        assertEquals(LogLevel.INFO, store.getTracingLogLevelFlow().first())
        // Only the debuggable flag changes here, and it moves the tracing default from INFO to
        // DEBUG.
        assertEquals(LogLevel.DEBUG, aStore(isDebuggable = true).getTracingLogLevelFlow().first())
    }

    @Test
    fun `the message text size is clamped when set and when read`() = runTest {
        val store = aStore()
        // 1000 lies above MessageTextSize.range. Reading back gives the top of the range.
        store.setMessageTextSize(1000)
        assertEquals(MessageTextSize.range.last, store.getMessageTextSizeFlow().first())
        // Written raw and below the range, so only clamping on read can turn it into the range's
        // first value.
        dataStore.edit { it[messageTextSizeKey] = 1 }
        assertEquals(MessageTextSize.range.first, store.getMessageTextSizeFlow().first())
    }

    @Test
    fun `each new message sound takes a new channel version, and only a titled custom sound keeps a name`() = runTest {
        val store = aStore()
        // A blank name is dropped: the version still rises to 1, but the name reads as null.
        assertEquals(1, store.setMessageSound(NotificationSound.Custom("content://sounds/1"), " "))
        assertNull(store.getMessageSoundDisplayNameFlow().first())
        // The same sound again still takes a new version, so versions count calls, not changes.
        assertEquals(2, store.setMessageSound(NotificationSound.Custom("content://sounds/1"), "Bell"))
        // Switching to SystemDefault clears the name even though one is given, because only a
        // custom sound keeps a name.
        assertEquals(3, store.setMessageSound(NotificationSound.SystemDefault, "Bell"))
        assertEquals(NotificationSound.SystemDefault, store.getMessageSoundFlow().first())
        assertNull(store.getMessageSoundDisplayNameFlow().first())
    }

    @Test
    fun `an unknown stored enum name ends the flow with an error`() = runTest {
        dataStore.edit {
            // These names match no constant of MediaPreviewValue or LogLevel. Reading them fails
            // with IllegalArgumentException instead of falling back to the default.
            it[timelineMediaPreviewValueKey] = "Sometimes"
            it[logLevelKey] = "VERBOSE"
        }
        val store = aStore()
        assertTrue(runCatching { store.getTimelineMediaPreviewValueFlow().first() }.exceptionOrNull() is IllegalArgumentException)
        assertTrue(runCatching { store.getTracingLogLevelFlow().first() }.exceptionOrNull() is IllegalArgumentException)
    }
}
