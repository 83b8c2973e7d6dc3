/*
 * Checks two Context extension functions by reading the activity intent that Robolectric's shadow
 * application records as started. One must open this app's notification settings and the other its
 * app details page.
 */
package io.element.android.libraries.androidutils.system

import android.app.Application
import android.content.Intent
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SystemUtilsTest {
    private val context: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun `notification settings open for this app, from an application context`() {
        context.startNotificationSettingsIntent()
        // Takes the intent that the shadow recorded from the call above.
        val intent = shadowOf(context).nextStartedActivity
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, intent.action)
        assertEquals(context.packageName, intent.getStringExtra(Settings.EXTRA_APP_PACKAGE))
        // An application context has no task of its own, so an activity started from it needs
        // FLAG_ACTIVITY_NEW_TASK. Masking checks that this flag is set whatever other flags are
        // present.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.flags and Intent.FLAG_ACTIVITY_NEW_TASK)
    }

    @Test
    fun `the app settings page opens for this app`() {
        context.openAppSettingsPage()
        val intent = shadowOf(context).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.action)
        // The details page takes the app as a package: URI in the intent data.
        assertEquals("package:${context.packageName}", intent.dataString)
    }
}
