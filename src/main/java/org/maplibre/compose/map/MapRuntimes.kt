package org.maplibre.compose.map

import androidx.compose.runtime.Composable
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.io.files.Path
import org.maplibre.compose.camera.CameraPosition
import org.maplibre.compose.logging.MapLog
import org.maplibre.compose.mlnffi.AndroidMlnFfiPlatform
import org.maplibre.compose.mlnffi.MlnFfiRuntimeOptions
import org.maplibre.compose.offline.OfflineStorage
import org.maplibre.compose.offline.OfflineStorageBackend
import org.maplibre.compose.resource.MapResourceConfig
import org.maplibre.compose.style.BaseStyle

/** Runs engine callbacks on the calling thread; used where no main dispatcher is installed. */
internal val UnconfinedMain: CoroutineDispatcher = Dispatchers.Unconfined

/** The runtime that maps use when none is given, with its cache in the app's cache folder. */
internal object DefaultMapRuntime {
    val instance: MapRuntime by lazy {
        val cacheDir = AndroidMlnFfiPlatform.applicationContext.cacheDir
        createNativeMapRuntime(MlnFfiRuntimeOptions(cacheFile = Path(cacheDir.path, "map", "cache.db")))
    }
}

/**
 * One map engine: its platform runtime ([platformContext], null for a runtime without an engine),
 * its offline storage and snapshots, and the dispatcher that engine callbacks reach the UI on.
 */
public class MapRuntime internal constructor(
    internal val platformContext: Any?,
    private val onClose: () -> Unit,
    internal val logger: MapLog?,
    offlineStorage: ((onClose: () -> Unit) -> OfflineStorageBackend)? = null,
    internal val mainDispatcher: CoroutineDispatcher = platformMainDispatcher(),
    internal val snapshotter: (() -> SnapshotterAdapter)? = null,
    internal val resourceConfig: MapResourceConfig = MapResourceConfig(),
) : AutoCloseable {
    @Volatile public var isClosed: Boolean = false
        private set

    private var openStorage: OfflineStorageBackend? = null

    /** The offline packs and ambient cache of this runtime, or null when it has no engine. */
    public val offlineStorage: OfflineStorage? = offlineStorage?.invoke { openStorage = null }?.also { storage ->
        openStorage = storage
        storage.bindToRuntime { check(!isClosed) { "The map runtime is closed" } }
    }

    internal val styleEvaluator: StyleEvaluator = StyleEvaluator(this)

    /** A snapshotter that takes pictures of [baseStyle] with the style [content]. */
    public fun createSnapshotter(
        baseStyle: BaseStyle = BaseStyle.demo,
        content: @Composable () -> Unit = {},
    ): MapSnapshotterImplementation {
        check(!isClosed) { "The map runtime is closed" }
        return MapSnapshotterImplementation(this, baseStyle, content)
    }

    internal fun createMapState(
        baseStyle: BaseStyle,
        cameraPosition: CameraPosition,
        content: @Composable () -> Unit,
    ): MapState {
        check(!isClosed) { "The map runtime is closed" }
        return MapState(this, baseStyle, cameraPosition, content)
    }

    /** Releases a runtime that one composition created for itself. */
    internal fun release() = close()

    override fun close() {
        if (isClosed) return
        isClosed = true
        openStorage?.close()
        onClose()
    }
}
