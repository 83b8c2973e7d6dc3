package org.maplibre.compose.map

import org.maplibre.compose.mlnffi.MlnFfiRuntime
import org.maplibre.compose.mlnffi.MlnFfiRuntimeOptions
import org.maplibre.compose.mlnffi.normalized
import org.maplibre.compose.offline.MlnFfiOfflineStorage
import org.maplibre.compose.offline.RuntimeBoundOfflineStorage
import org.maplibre.compose.resource.MapResourceConfig

/**
 * Creates a [MapRuntime] backed by the native mln-ffi runtime binding.
 *
 * Closing the returned runtime closes the native runtime and waits until it has shut down. If the native runtime
 * reports a failure, the returned runtime is closed as well.
 */
public fun createNativeMapRuntime(options: MlnFfiRuntimeOptions): MapRuntime {
    val runtimeOptions = options.normalized()
    val resourceConfig =
        MapResourceConfig(
            interceptor = runtimeOptions.requestInterceptor,
            resourceProvider = runtimeOptions.resourceProvider,
            logger = runtimeOptions.logger,
        )
    val mainDispatcher = runtimeOptions.mainDispatcher ?: platformMainDispatcher()
    val ffiRuntime = MlnFfiRuntime(options = runtimeOptions, resourceConfig = resourceConfig)

    val runtime =
        MapRuntime(
            ffiRuntime,
            {
                // awaitClosed follows close so that closing the MapRuntime returns only after the
                // native runtime has shut down.
                ffiRuntime.close()
                ffiRuntime.awaitClosed()
            },
            runtimeOptions.logger,
            { onClose -> RuntimeBoundOfflineStorage(MlnFfiOfflineStorage(ffiRuntime), onClose) },
            mainDispatcher = mainDispatcher,
            snapshotter = { createNativeSnapshotterAdapter(ffiRuntime) },
            resourceConfig = resourceConfig,
        )

    // Registered after MapRuntime exists, since the handler closes it, and before start, so a
    // failure during startup is also caught.
    ffiRuntime.setOnFailure { runtime.close() }
    ffiRuntime.start()

    return runtime
}

/**
 * Throws ClassCastException unless platformContext is an MlnFfiRuntime, as it is for runtimes
 * built by createNativeMapRuntime.
 */
internal val MapRuntime.nativeOwner: MlnFfiRuntime
    get() = platformContext as MlnFfiRuntime
