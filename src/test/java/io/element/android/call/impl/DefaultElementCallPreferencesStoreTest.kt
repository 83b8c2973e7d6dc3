/*
 * Checks that the preferences store persists its values through shared preferences and keeps what
 * it reads in range. A second store on the same context reads back every value the first wrote,
 * and a value out of range or unknown comes back clamped or as the default.
 */
package io.element.android.call.impl

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import io.element.android.call.api.rtc.MatrixRtcMembershipFormat
import io.element.android.call.api.rtc.MatrixRtcVideoCodec
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DefaultElementCallPreferencesStoreTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun `a new store on the same context reads back what was set`() {
        DefaultElementCallPreferencesStore(context).apply {
            showsReactions = false
            playsReactionSounds = false
            soundEffectsVolume = 0.25f
            membershipFormat = MatrixRtcMembershipFormat.MSC
            videoCodec = MatrixRtcVideoCodec.VP8
        }
        // A separate instance shows the values outlive the object that wrote them.
        val reread = DefaultElementCallPreferencesStore(context)
        assertEquals(false, reread.showsReactions)
        assertEquals(false, reread.playsReactionSounds)
        assertEquals(0.25f, reread.soundEffectsVolume)
        assertEquals(MatrixRtcMembershipFormat.MSC, reread.membershipFormat)
        assertEquals(MatrixRtcVideoCodec.VP8, reread.videoCodec)
    }

    @Test
    fun `an out-of-range volume and an unknown codec name read back in range and as the default`() {
        val store = DefaultElementCallPreferencesStore(context)
        store.soundEffectsVolume = 1.5f
        // The codec name is written directly under the key video_codec in the store's file,
        // bypassing the setter, as an unknown name would be stored.
        context.getSharedPreferences(DefaultElementCallPreferencesStore.FILE_NAME, Context.MODE_PRIVATE)
            .edit().putString("video_codec", "H266").commit()
        // 1.5 comes back as 1, the top of the range, and the unknown name as AUTO.
        assertEquals(1f, store.soundEffectsVolume)
        assertEquals(MatrixRtcVideoCodec.AUTO, store.videoCodec)
    }
}
