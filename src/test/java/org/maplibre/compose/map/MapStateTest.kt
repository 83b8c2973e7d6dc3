/*
 * Tests how MapState is remembered in composition. A state created with an explicit runtime is
 * checked to keep its camera position across a saved-instance-state restore, even though the
 * restore produces a new state object. A state created without a runtime is checked to use the
 * shared DefaultMapRuntime, whose cache file sits in the app's cache folder.
 */
package org.maplibre.compose.map

import android.content.Context
import androidx.compose.ui.test.junit4.StateRestorationTester
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.unit.dp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import androidx.test.core.app.ApplicationProvider
import org.maplibre.compose.camera.CameraPosition
import org.maplibre.compose.offline.OfflineStorageState
import org.maplibre.compose.style.BaseStyle
import org.maplibre.compose.util.DpPadding
import org.maplibre.spatialk.geojson.Position
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MapStateTest {
    @get:Rule
    val rule = createComposeRule()

    @Test
    fun `the camera position survives save and restore into a new state`() {
        val tester = StateRestorationTester(rule)
        // A runtime with no native side and an unconfined main dispatcher, enough for the state to
        // be saved and restored.
        val runtime = MapRuntime(null, {}, null, mainDispatcher = UnconfinedMain)
        var state: MapState? = null
        // The lambda reassigns state on every composition, so after the restore it points at the
        // new state.
        tester.setContent { state = rememberMapState(runtime, BaseStyle.demo, CameraPosition()) }
        val moved = CameraPosition(Position(13.4, 52.5), zoom = 9.5, bearing = 30.0, pitch = 45.0, padding = DpPadding(1.dp, 2.dp, 3.dp, 4.dp))
        rule.runOnIdle { state!!.cameraPosition = moved }
        val before = state

        // The composition is rebuilt from saved state: the new object is a different instance
        // (assertNotSame) but holds the moved position.
        tester.emulateSavedInstanceStateRestore()

        rule.runOnIdle {
            assertNotSame(before, state)
            assertEquals(moved, state!!.cameraPosition)
        }
    }

    @Test
    fun `without a runtime, the state uses the shared one, which keeps its cache in the app's cache folder`() {
        var state: MapState? = null
        rule.setContent { state = rememberMapState() }
        // Offline storage must report Ready before the runtime's cache options are checked.
        rule.waitUntil(10_000) { state!!.runtime.offlineStorage!!.state.value is OfflineStorageState.Ready }
        assertSame(DefaultMapRuntime.instance, state!!.runtime)
        val cacheDir = ApplicationProvider.getApplicationContext<Context>().cacheDir
        // The expected path is cacheDir/map/cache.db.
        assertEquals(File(cacheDir, "map/cache.db").path, state!!.runtime.nativeOwner.options.cacheFile.toString())
    }
}
