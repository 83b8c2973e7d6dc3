/*
 * Runs the map library's engine layer on a real runtime whose cache lives in a temporary folder,
 * with the main dispatcher unconfined. Work on the runtime's own thread goes through onRuntime,
 * which posts a block and waits for its result. Each test reconciles declared sources and layers
 * into a map's style, loads tiles through the request coordinator, or queries rendered features
 * through a map session. The runtime is created lazily and is closed, and awaited, after each
 * test.
 */
package org.maplibre.compose.map

import androidx.compose.ui.unit.DpRect
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import java.io.File
import java.util.concurrent.CompletableFuture
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.io.files.Path
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.maplibre.compose.camera.CameraPosition
import org.maplibre.compose.layers.Anchor
import org.maplibre.compose.mlnffi.MlnFfiLock
import org.maplibre.compose.mlnffi.MlnFfiRuntime
import org.maplibre.compose.mlnffi.MlnFfiRuntimeOptions
import org.maplibre.compose.resource.MapResourceConfig
import org.maplibre.compose.sources.MlnFfiTileRequestCoordinator
import org.maplibre.compose.sources.TileSetOptions
import org.maplibre.compose.style.BaseStyle
import org.maplibre.compose.style.LayerDefinition
import org.maplibre.compose.style.MlnFfiStyleBinding
import org.maplibre.compose.style.SourceDefinition
import org.maplibre.compose.style.StyleBinding
import org.maplibre.compose.style.StyleReconciler
import org.maplibre.compose.style.StyleSnapshot
import org.maplibre.nativeffi.geo.CanonicalTileId
import org.maplibre.nativeffi.map.MapHandle
import org.maplibre.nativeffi.map.MapOptions
import org.maplibre.nativeffi.runtime.RuntimeHandle
import org.maplibre.spatialk.geojson.Position
import org.robolectric.RobolectricTestRunner

/** The engine side of the map library on the renderer stand-in: style, tiles and queries. */
@RunWith(RobolectricTestRunner::class)
class MlnFfiEngineTest {
    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Created and started on first use. close() also touches it, so every test ends up starting
     * one.
     */
    private val runtime by lazy {
        MlnFfiRuntime(MlnFfiRuntimeOptions(Path(File(folder.root, "cache.db").path), mainDispatcher = Dispatchers.Unconfined), MapResourceConfig()).apply { start() }
    }

    @After
    fun close() {
        runtime.close()
        runtime.awaitClosed()
    }

    /**
     * Runs the block on the runtime's thread and waits up to 5 seconds for its result. If the
     * block throws, the future is never completed and get fails with a timeout.
     */
    private fun <T> onRuntime(block: (RuntimeHandle) -> T): T =
        CompletableFuture<T>().also { future -> runtime.post { future.complete(block(it)) } }.get(5, TimeUnit.SECONDS)

    /**
     * A 400×300 map at pixel ratio 1 with the base style loaded. The binding's writes are posted
     * to the runtime thread together with that map.
     */
    private fun loadedMap(): Pair<MapHandle, MlnFfiStyleBinding> {
        val map = onRuntime { it.createMap(MapOptions(400, 300, 1.0, HandledMapEvents)).apply { setStyleJson(BaseStyleJson) } }
        return map to MlnFfiStyleBinding(map, MlnFfiLock(), { write -> runtime.post { write(map) } }, null)
    }

    /**
     * A GeoJSON point feature whose "name" property later identifies it in query results.
     */
    private fun point(name: String, longitude: Double, latitude: Double) =
        """{"type":"Feature","geometry":{"type":"Point","coordinates":[$longitude,$latitude]},"properties":{"name":"$name"}}"""

    @Test
    fun `a declared source and layer are reconciled into the renderer's style, moved, updated and removed`() {
        val (map, binding) = loadedMap()
        val reconciler = StyleReconciler()
        val dots = LayerDefinition("dots", "circle", sourceId = "points")

        reconciler.apply(binding, StyleSnapshot(listOf(SourceDefinition.GeoJson("points", point("a", 8.0, 50.0))), listOf(StyleSnapshot.Layer(dots, Anchor.Below { it.type == "symbol" }))))
        assertEquals(listOf("background", "places", "dots", "labels"), onRuntime { map.layerIds() })
        assertEquals(listOf("places", "points"), onRuntime { map.sourceIds() })

        val red = dots.copy(paint = mapOf("circle-color" to JsonPrimitive("#ff0000")))
        reconciler.apply(binding, StyleSnapshot(listOf(SourceDefinition.GeoJson("points", point("b", 8.0, 50.0))), listOf(StyleSnapshot.Layer(red, Anchor.Top))))
        assertEquals(listOf("background", "places", "labels", "dots"), onRuntime { map.layerIds() })
        assertEquals(true, onRuntime { map.layerJson("dots")!!.contains("#ff0000") })
        // Queries the whole 400×300 extent on "dots" only and keeps the first letter of each
        // feature's name.
        assertEquals(listOf("b"), onRuntime { map.queryRenderedFeatures(0.0, 0.0, 400.0, 300.0, listOf("dots")).map { it.featureJson.substringAfter("\"name\":\"").take(1) } })

        reconciler.apply(binding, StyleSnapshot())
        assertEquals(listOf("background", "places", "labels"), onRuntime { map.layerIds() })
        assertEquals(listOf("places"), onRuntime { map.sourceIds() })
    }

    @Test
    fun `a tile requested twice is loaded once, and stale, cancelled or unbound results are dropped`() {
        val (_, binding) = loadedMap()
        val delivered = CopyOnWriteArrayList<String>()
        val loads = AtomicInteger()
        val firstRelease = CompletableDeferred<Unit>()
        val firstDone = CompletableDeferred<Unit>()
        fun coordinator(style: MlnFfiStyleBinding) =
            MlnFfiTileRequestCoordinator(
                "test",
                style,
                load = { tile ->
                    val n = loads.incrementAndGet()
                    if (n == 1) withContext(NonCancellable) { firstRelease.await(); firstDone.complete(Unit) }
                    if (n == 3) awaitCancellation()
                    "${tile.zoomLevel}/${tile.x}/${tile.y} load $n"
                },
                deliver = { _, _, value -> delivered += value },
                fail = { _, _, error -> delivered += "failed: $error" },
            )
        val tiles = coordinator(binding)
        val tile = CanonicalTileId(1, 0, 1)

        runBlocking {
            withTimeout(5_000) {
                tiles.fetch(tile)
                while (loads.get() < 1) delay(10)
                tiles.fetch(tile)
                while (delivered.isEmpty()) delay(10)
                firstRelease.complete(Unit)
                firstDone.await()
                tiles.fetch(CanonicalTileId(2, 1, 1))
                while (loads.get() < 3) delay(10)
                tiles.cancel(CanonicalTileId(2, 1, 1))
                binding.invalidate()
                tiles.fetch(CanonicalTileId(3, 1, 1))
                while (loads.get() < 4) delay(10)
                delay(200)
            }
        }
        assertEquals(listOf("1/0/1 load 2"), delivered)
    }

    @Test
    fun `the session's rendered-feature query returns the base style's, the added and the custom source's features, and its global state hides reserved names`() = runBlocking {
        withTimeout(10_000) {
            val state = MapRuntime(runtime, {}, null, mainDispatcher = UnconfinedMain).createMapState(BaseStyle.demo, CameraPosition(), {})
            val loaded = CompletableDeferred<StyleBinding>()
            val session = MlnFfiMapSession(state.lifecycle, MapStateCallbacks(state) { _, style -> loaded.complete(style) }, null, MapRenderBackend.OpenGl, 1.0, LayoutDirection.Ltr, runtime)
            session.durableCallbacks = state.durableStyleCallbacks
            session.baseStyle = BaseStyle.Json(BaseStyleJson)
            session.setCameraPosition(CameraPosition(Position(8.0, 50.5), zoom = 3.0))
            session.preparePresentation()
            session.resize(MapExtent(400, 300, 1f))
            session.attachPresentation()
            session.publishRetainedStyle()
            val view = DpRect(0.dp, 0.dp, 400.dp, 300.dp)
            // Each name comes from the JsonPrimitive's string form with its quotes stripped.
            fun List<org.maplibre.spatialk.geojson.Feature<*, JsonObject>>.names() = map { it.properties["name"].toString().trim('"') }.toSet()
            assertEquals(setOf("Paris", "Berlin"), session.queryRenderedFeatures(view).names())

            val custom = SourceDefinition.CustomGeometry("grid", TileSetOptions.standard) { tile ->
                """{"type":"FeatureCollection","features":[${point("tile ${tile.zoomLevel}", 8.0, 50.5)}]}"""
            }
            StyleReconciler().apply(
                loaded.await(),
                StyleSnapshot(
                    listOf(SourceDefinition.GeoJson("added", point("Rome", 12.5, 41.9)), custom),
                    listOf(StyleSnapshot.Layer(LayerDefinition("added", "circle", "added")), StyleSnapshot.Layer(LayerDefinition("grid", "circle", "grid"))),
                    fontScale = 1.5f,
                ),
            )
            // Polls until a tile at zoom 3 has been loaded and rendered. The 10-second withTimeout
            // bounds the loop.
            while ("tile 3" !in session.queryRenderedFeatures(view, setOf("grid")).names()) delay(10)
            assertEquals(setOf("Rome"), session.queryRenderedFeatures(view, setOf("added")).names())
            // Only layers that returned at least one feature are kept as keys.
            assertEquals(setOf("places", "added"), session.queryRenderedFeaturesByLayer(view, setOf("places", "added")).filterValues { it.isNotEmpty() }.keys)

            state.globalState.setProperty("theme", JsonPrimitive("dark"))
            // get() returns only the "theme" property set through the global state. The font-scale
            // entry set by reconciliation lives only in the map's global-state JSON, as the next
            // assertion shows.
            assertEquals(JsonObject(mapOf("theme" to JsonPrimitive("dark"))), state.globalState.get())
            assertEquals(true, "\"maplibre-compose:font-scale\":1.5" in (loaded.await() as MlnFfiStyleBinding).withMap { it.globalStateJson() })
            // The "maplibre-compose:" name is reserved, so setting it through the global state
            // throws IllegalArgumentException.
            assertThrows(IllegalArgumentException::class.java) { state.globalState.setProperty("maplibre-compose:font-scale", JsonPrimitive(2)) }
            session.close()
        }
    }

    @Test
    fun `a session closed before its first style fails the style's publication`() = runBlocking {
        val state = MapRuntime(runtime, {}, null, mainDispatcher = UnconfinedMain).createMapState(BaseStyle.demo, CameraPosition(), {})
        val session = MlnFfiMapSession(state.lifecycle, MapStateCallbacks(state) { _, _ -> }, null, MapRenderBackend.OpenGl, 1.0, LayoutDirection.Ltr, runtime)
        session.close()
        val failure = withTimeout(5_000) { runCatching { session.publishRetainedStyle() }.exceptionOrNull() }
        assertEquals(MapClosedException::class, failure!!::class)
    }

    private companion object {
        /**
         * Two point features, Paris and Berlin, in the "places" source, with layers ordered
         * background, places, labels. "labels" is the only symbol layer, which is what
         * Anchor.Below in the reconciliation test finds.
         */
        val BaseStyleJson = """
            {"version":8,
             "sources":{"places":{"type":"geojson","data":{"type":"FeatureCollection","features":[
               {"type":"Feature","geometry":{"type":"Point","coordinates":[2.35,48.86]},"properties":{"name":"Paris"}},
               {"type":"Feature","geometry":{"type":"Point","coordinates":[13.40,52.52]},"properties":{"name":"Berlin"}}]}}},
             "layers":[
               {"id":"background","type":"background"},
               {"id":"places","type":"circle","source":"places"},
               {"id":"labels","type":"symbol","source":"places"}]}
        """.trimIndent()
    }
}
