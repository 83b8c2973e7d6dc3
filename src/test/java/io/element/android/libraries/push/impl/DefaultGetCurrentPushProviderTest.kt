/*
 * Checks that DefaultGetCurrentPushProvider reads each session's provider from that session's own
 * push store. The test writes a raw value into the DataStore file named push_store_ followed by
 * the session id, under the key push_provider_name. It expects only that session to see the value,
 * while the other session still reads null.
 */
package io.element.android.libraries.push.impl

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.test.core.app.ApplicationProvider
import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.preferences.impl.store.DefaultPreferencesDataStoreFactory
import io.element.android.libraries.pushstore.impl.DefaultUserPushStoreFactory
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DefaultGetCurrentPushProviderTest {
    @Test
    fun `each session reads the provider stored in its own push store`() = runTest {
        val dataStoreFactory = DefaultPreferencesDataStoreFactory(ApplicationProvider.getApplicationContext())
        val alice = SessionId("@alice:server.test")
        val bob = SessionId("@bob:server.test")
        val getCurrentPushProvider = DefaultGetCurrentPushProvider(DefaultUserPushStoreFactory(dataStoreFactory))
        // Nothing is stored yet, so the first read gives null rather than a default provider.
        assertNull(getCurrentPushProvider.getCurrentPushProvider(alice))

        dataStoreFactory.create("push_store_@alice:server.test").edit {
            it[stringPreferencesKey("push_provider_name")] = "UnifiedPush"
        }

        assertEquals("UnifiedPush", getCurrentPushProvider.getCurrentPushProvider(alice))
        assertNull(getCurrentPushProvider.getCurrentPushProvider(bob))
    }
}
