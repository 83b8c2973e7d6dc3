/*
 * Checks offline storage of a native map runtime whose cache file sits in a temporary folder. One
 * test stores a pack with changed metadata, waits for its download to complete, then closes the
 * runtime and opens a new one on the same file to find the pack kept. The other checks which
 * exception each forbidden call raises. Both run under a ten-second timeout.
 */
package org.maplibre.compose.offline

import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.io.files.Path
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.maplibre.compose.map.MapRuntime
import org.maplibre.compose.map.createNativeMapRuntime
import org.maplibre.compose.mlnffi.MlnFfiRuntimeOptions
import org.maplibre.spatialk.geojson.BoundingBox
import org.maplibre.spatialk.geojson.Position

class MlnFfiOfflineStorageTest {
    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Lazy, since the rule creates the folder only before each test runs, and reading its root
     * earlier throws.
     */
    private val cache by lazy { File(folder.root, "map/cache.db") }

    /**
     * Each call opens a new runtime on the same cache file, which is how the first test reopens
     * the stored packs.
     */
    private fun runtime(): MapRuntime = createNativeMapRuntime(MlnFfiRuntimeOptions(Path(cache.path), mainDispatcher = Dispatchers.Unconfined))

    /**
     * Waits past Loading; any state other than Ready then fails the cast.
     */
    private suspend fun OfflineStorage.packs(): Set<OfflinePack> = (state.first { it !is OfflineStorageState.Loading } as OfflineStorageState.Ready).packs

    private val definition = OfflinePackDefinition("https://maps.chat-server.example/style.json", BoundingBox(Position(2.0, 48.0), Position(14.0, 53.0)), maxZoom = 4)

    @Test
    fun `a pack's metadata update and download state come back through the storage, and stay in the cache`() = runBlocking<Unit> {
        withTimeout(10_000) {
            val runtime = runtime()
            val storage = runtime.offlineStorage!!
            val pack = storage.create(definition, "first".encodeToByteArray())
            storage.updateMetadata(pack, "second".encodeToByteArray())
            storage.resume(pack)

            assertEquals("second", pack.metadata.value.decodeToString())
            // An error progress never matches, so a failed download ends only at the timeout.
            val progress = pack.downloadProgress.first { (it as? DownloadProgress.Healthy)?.status == DownloadStatus.Complete } as DownloadProgress.Healthy
            assertEquals(progress.requiredResourceCount, progress.completedResourceCount)
            // The state may first report Ready with no packs, so this waits for a non-empty set.
            assertEquals(setOf(pack), storage.state.first { (it as? OfflineStorageState.Ready)?.packs?.isNotEmpty() == true }.let { (it as OfflineStorageState.Ready).packs })
            runtime.close()

            val reopened = runtime()
            val listed = reopened.offlineStorage!!.packs().single()
            assertEquals("second", listed.metadata.value.decodeToString())
            assertEquals(definition, listed.definition)
            reopened.close()
        }
    }

    @Test
    fun `operations on a deleted pack, a merge of the storage's own file and a closed runtime fail`() = runBlocking<Unit> {
        withTimeout(10_000) {
            val runtime = runtime()
            val storage = runtime.offlineStorage!!
            val pack = storage.create(definition)
            storage.delete(pack)

            assertEquals(emptySet<OfflinePack>(), storage.packs())
            // Compares the exact class, where assertThrows would also accept a subclass.
            val error = runCatching { storage.updateMetadata(pack, ByteArray(1)) }.exceptionOrNull()
            assertEquals(OfflineStorageException::class, error!!::class)
            assertThrows(IllegalArgumentException::class.java) { runBlocking { storage.mergeDatabase(Path(cache.path)) } }
            runtime.close()
            assertThrows(IllegalStateException::class.java) { runBlocking { storage.create(definition) } }
        }
    }
}
