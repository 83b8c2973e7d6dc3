/*
 * Builds a native map runtime that uses a disk cache, a connectivity monitor and a resource
 * provider, and releases all three together. open normalizes the cache path, creates the runtime,
 * then acquires the monitor and then the provider. If any later step fails, it closes whatever was
 * already acquired and attaches any close errors to the original error as suppressed. A failure to
 * create the cache directory is only logged as a warning, and setup continues.
 */
package org.maplibre.compose.resource

import kotlinx.io.files.Path
import kotlinx.io.files.SystemFileSystem
import org.maplibre.compose.logging.MapLog
import org.maplibre.compose.mlnffi.MlnFfiLogBridge
import org.maplibre.compose.mlnffi.currentMlnFfiThreadName
import org.maplibre.compose.mlnffi.normalizeMlnFfiPath
import org.maplibre.nativeffi.runtime.RuntimeHandle
import org.maplibre.nativeffi.runtime.RuntimeOptions

internal class MlnFfiRuntimeOwner private constructor(
    val runtime: RuntimeHandle,
    private val provider: MlnFfiResourceProvider,
    private val networkMonitor: AutoCloseable,
) : AutoCloseable {
    companion object {
        fun open(
            rawCacheFile: Path,
            getLogger: () -> MapLog?,
            what: String,
            resourceProviderFactory: (
                () -> MapLog?,
                MapResourceConfig
            ) -> MlnFfiResourceProvider = { logger, config ->
                MlnFfiResourceProvider(logger, config)
            },
            resourceConfig: MapResourceConfig = MapResourceConfig(),
        ): MlnFfiRuntimeOwner {
            val cacheFile = rawCacheFile.normalizeMlnFfiPath()
            runCatching { cacheFile.parent?.let(SystemFileSystem::createDirectories) }
                .onFailure { cause ->
                    getLogger()?.w(cause) { "Could not create the MapLibre cache directory" }
                }
            // The log bridge is installed before the runtime is created.
            MlnFfiLogBridge.ensureInstalled()
            val options = RuntimeOptions().apply { cachePath = cacheFile.toString() }
            val runtime = RuntimeHandle.create(options)
            val networkMonitor =
                try {
                    MapConnectivity.acquireMonitor()
                } catch (error: Throwable) {
                    // The monitor is not acquired yet, so only the runtime needs releasing.
                    runCatching { runtime.close() }.onFailure(error::addSuppressed)
                    throw error
                }
            val provider =
                try {
                    resourceProviderFactory(getLogger, resourceConfig)
                } catch (error: Throwable) {
                    runCatching { runtime.close() }.onFailure(error::addSuppressed)
                    runCatching { networkMonitor.close() }.onFailure(error::addSuppressed)
                    throw error
                }
            // The owner is built before the provider and interceptor are wired in, so its close
            // can release all three resources if that wiring throws.
            val owner = MlnFfiRuntimeOwner(
                runtime = runtime,
                provider = provider,
                networkMonitor = networkMonitor
            )
            try {
                runtime.setResourceProvider(provider)
                runtime.installRequestInterceptor(resourceConfig)
                getLogger()?.i { "Created the $what on ${currentMlnFfiThreadName()}" }
                return owner
            } catch (error: Throwable) {
                runCatching { owner.close() }.onFailure(error::addSuppressed)
                throw error
            }
        }
    }

    override fun close() {
        // Resources close in reverse order: provider, then runtime, then monitor. Each use block
        // still closes its resource when an inner close throws, and later errors are added as
        // suppressed.
        networkMonitor.use { runtime.use { provider.close() } }
    }
}
