/*
 * Builds a demo screen around one MapState: the presentation hands each map session to a Canvas
 * that feeds it its size and draws it, and a per-session effect waits until the session is
 * attached and has a frame, then moves the camera and stores the names of the features shown. Two
 * outer effects run beside it, one creating and resuming an offline pack when the runtime has
 * storage, the other capturing a snapshot once per runtime. Each result lands in Compose state, so
 * the text rows below the map recompose as camera, features, packs and snapshot arrive.
 */
package org.maplibre.compose.example

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.DpRect
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.flow.first
import org.maplibre.compose.camera.CameraPosition
import org.maplibre.compose.map.ComposeMapPresentation
import org.maplibre.compose.map.MapExtent
import org.maplibre.compose.map.MapInputHost
import org.maplibre.compose.map.MapPresentationOwnerToken
import org.maplibre.compose.map.MapRenderBackend
import org.maplibre.compose.map.MapRuntime
import org.maplibre.compose.map.MapSnapshotRequest
import org.maplibre.compose.map.MapViewOptions
import org.maplibre.compose.map.MlnFfiMapPresentation
import org.maplibre.compose.map.rememberMapState
import org.maplibre.compose.offline.DownloadProgress
import org.maplibre.compose.offline.OfflinePack
import org.maplibre.compose.offline.OfflinePackDefinition
import org.maplibre.compose.offline.OfflineStorageState
import org.maplibre.compose.style.BaseStyle
import org.maplibre.spatialk.geojson.BoundingBox
import org.maplibre.spatialk.geojson.Position

/** A style with a GeoJSON source of two places, drawn as circles over a background. */
internal val ExampleStyle =
    BaseStyle.Json(
        """
        {"version":8,
         "sources":{"places":{"type":"geojson","data":{"type":"FeatureCollection","features":[
           {"type":"Feature","geometry":{"type":"Point","coordinates":[2.35,48.86]},"properties":{"name":"Paris"}},
           {"type":"Feature","geometry":{"type":"Point","coordinates":[13.40,52.52]},"properties":{"name":"Berlin"}}]}}},
         "layers":[
           {"id":"background","type":"background","paint":{"background-color":"#dce8f0"}},
           {"id":"places","type":"circle","source":"places","paint":{"circle-radius":6,"circle-color":"#c0392b"}}]}
        """.trimIndent(),
    )

/** The region between the two places. */
private val ExampleBounds = BoundingBox(Position(2.0, 48.0), Position(14.0, 53.0))

/**
 * Shows a map of [ExampleStyle], moves its camera to the two places and counts the features it
 * shows, keeps the region offline and lists the runtime's offline packs, and takes a snapshot.
 */
@Composable
public fun MapExample(runtime: MapRuntime, modifier: Modifier = Modifier) {
    // The camera starts at 0, 0 with zoom 1, and state.cameraPosition read below follows the
    // session's later moves.
    val state = rememberMapState(runtime, ExampleStyle, CameraPosition(center = Position(0.0, 0.0), zoom = 1.0))
    // remember keeps one owner token across recompositions; without it each recomposition would
    // pass a new one.
    val owner = remember { MapPresentationOwnerToken() }
    val density = LocalDensity.current
    var features by remember { mutableStateOf<List<String>?>(null) }
    var snapshot by remember { mutableStateOf<ImageBitmap?>(null) }
    val storage = runtime.offlineStorage
    // A runtime without offline storage leaves this null, and the when below then shows it as
    // loading.
    val storageState = storage?.state?.collectAsState()?.value
    Column(modifier) {
        val options = remember { MapViewOptions() }
        // The Canvas reports its size in pixels, which becomes whole dp before resize, e.g. 1080
        // px at density 2.625 is 411.43 dp, truncated to 411.
        MlnFfiMapPresentation(MapRenderBackend.OpenGl, state, owner, options) { session, clicks ->
            val presentation = ComposeMapPresentation(session, clicks) { surface ->
                Canvas(
                    surface.onSizeChanged { size ->
                        with(density) { session.resize(MapExtent.fromLogical(size.width.toDp().value.toInt(), size.height.toDp().value.toInt(), density.density)) }
                    },
                ) {
                    session.draw(this)
                }
            }
            MapInputHost(Modifier.fillMaxWidth().height(200.dp), state, options, presentation) {}
            // Keyed on the session, so a new session starts the wait again.
            LaunchedEffect(session) {
                // The camera moves once this session is the state's map, so its moves come back,
                // and has shown a frame at its size.
                snapshotFlow { state.currentMapAttachment?.adapter === session && session.frame != null }.first { it }
                session.animateCameraToBounds(ExampleBounds)
                // The rectangle is far larger than the 200 dp tall map, so it takes in everything
                // rendered in the places layer.
                val shown = session.queryRenderedFeatures(DpRect(0.dp, 0.dp, 10_000.dp, 10_000.dp), setOf("places"))
                // Trimming removes the quote marks around the value's text, so a quoted "Paris"
                // becomes Paris.
                features = shown.map { it.properties["name"].toString().trim('"') }
            }
        }
        val camera = state.cameraPosition
        Text("Camera: %.2f, %.2f at zoom %.1f".format(camera.center.longitude, camera.center.latitude, camera.zoom))
        // Shows the ellipsis until the query finishes, and an empty list as nothing after the
        // colon.
        Text("Features shown: " + (features?.joinToString() ?: "…"))
        // key(pack) ties each row's collected state to its pack, so the rows keep their state when
        // the list changes.
        when (storageState) {
            is OfflineStorageState.Ready -> storageState.packs.forEach { pack -> key(pack) { OfflinePackText(pack) } }
            is OfflineStorageState.Failed -> Text("Offline storage failed: ${storageState.error.message}")
            else -> Text("Offline packs: loading")
        }
        // Stays null until the snapshot effect at the end has captured an image.
        snapshot?.let {
            Text("Snapshot: ${it.width} x ${it.height}")
            Image(it, contentDescription = "Snapshot")
        }
    }
    // Runs again whenever the storage instance changes, and each run creates another pack.
    LaunchedEffect(storage) {
        if (storage == null) return@LaunchedEffect
        // Only tiles up to zoom 6 over ExampleBounds are kept, and the metadata bytes are read
        // back by OfflinePackText.
        val pack = storage.create(OfflinePackDefinition(styleUrl = "https://maps.chat-server.example/style.json", bounds = ExampleBounds, maxZoom = 6), "Paris to Berlin".encodeToByteArray())
        storage.resume(pack)
    }
    LaunchedEffect(runtime) {
        // use closes the snapshotter after the capture, even when capture throws; Density(1f) puts
        // one pixel per dp.
        snapshot = runtime.createSnapshotter(ExampleStyle).use { snapshotter ->
            snapshotter.capture(MapSnapshotRequest(DpSize(160.dp, 90.dp), Density(1f), cameraPosition = CameraPosition(Position(8.0, 50.5), zoom = 4.0)))
        }
    }
}

/**
 * Recomposes on each new metadata or progress value that the pack emits.
 */
@Composable
private fun OfflinePackText(pack: OfflinePack) {
    val metadata by pack.metadata.collectAsState()
    val progress by pack.downloadProgress.collectAsState()
    // The when covers every progress case, so it needs no else branch.
    val status = when (val p = progress) {
        is DownloadProgress.Healthy -> "${p.status}, ${p.completedResourceCount}/${p.requiredResourceCount} resources"
        is DownloadProgress.Error -> "error: ${p.message}"
        is DownloadProgress.TileLimitExceeded -> "tile limit ${p.limit} exceeded"
        DownloadProgress.Unknown -> "status unknown"
    }
    // The metadata bytes are decoded as UTF-8, the same encoding used when the pack was created.
    Text("Offline pack \"${metadata.decodeToString()}\": $status")
}
