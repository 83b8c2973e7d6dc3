/*
 * Manages MapLibre offline regions through the native FFI runtime, turning each request into a
 * native operation that finishes when a runtime completion event arrives. `submit` posts the start
 * step to `MlnFfiOfflineOperations` and registers a callback that checks the native status, runs
 * `finish` and reports a `Result`. `runOperation` wraps `submit` in a cancellable coroutine for
 * the suspending API, while internal housekeeping calls `submit` directly and only logs failures.
 * Startup runs in a fixed order: apply the cache budget, list the existing regions and register
 * each one, then move `storageState` from Loading to Ready; any failure ends in `failStartup`.
 * `packsById` is the shared registry that registration, deletion, progress publishing and runtime
 * events (via `handleEvent`) all read or change.
 */
package org.maplibre.compose.offline

import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicReference
import kotlin.Result
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.io.files.Path
import org.maplibre.compose.mlnffi.MlnFfiRuntime
import org.maplibre.compose.mlnffi.normalizeMlnFfiPath
import org.maplibre.compose.resource.toCommon
import org.maplibre.nativeffi.error.MaplibreException
import org.maplibre.nativeffi.error.MaplibreStatus
import org.maplibre.nativeffi.offline.OfflineRegionDownloadState
import org.maplibre.nativeffi.offline.OfflineRegionInfo
import org.maplibre.nativeffi.runtime.AmbientCacheOperation
import org.maplibre.nativeffi.runtime.OfflineOperationHandle
import org.maplibre.nativeffi.runtime.RuntimeEvent
import org.maplibre.nativeffi.runtime.RuntimeEventPayload
import org.maplibre.nativeffi.runtime.RuntimeEventType
import org.maplibre.nativeffi.runtime.RuntimeHandle

/**
 * Offline storage backed by the MapLibre native FFI runtime.
 */
internal class MlnFfiOfflineStorage(
    private val owner: MlnFfiRuntime,
) : OfflineStorageBackend,
    OfflinePackOwner {
    /**
     * Options and logger are read once from the owning runtime; the logger may be null, so every
     * log call here is optional.
     */
    private val options = owner.options
    private val logger = options.logger

    /**
     * Starts as Loading; every move out of Loading uses compareAndSet, so the first of startup
     * success, startup failure or close decides the state.
     */
    private val storageState = MutableStateFlow<OfflineStorageState>(OfflineStorageState.Loading)
    /**
     * Keyed by native region id; because it is a LinkedHashMap, the sets built from its values
     * list packs in registration order.
     */
    private val packsById = LinkedHashMap<Long, OfflinePack>()
    /**
     * `handleEvent` is passed in as the event callback, so region status, tile-limit and
     * response-error events from the runtime come back into this class.
     */
    internal val operations = MlnFfiOfflineOperations(owner, logger, ::handleEvent)
    /**
     * Makes concurrent calls to setMaximumAmbientCacheSize run one at a time; the lock is held
     * until the native operation completes.
     */
    private val cacheBudgetMutex = Mutex()
    /**
     * Holds the check installed by bindToRuntime; until then it is a no-op, so requireRuntimeOpen
     * passes.
     */
    private val runtimeGuard = AtomicReference<() -> Unit> { }

    override val state = storageState.asStateFlow()

    init {
        // Region listing is submitted only from the budget's success callback, so the size limit
        // is applied before any pack is registered; a failure at either step reaches failStartup.
        val accepted = configureCacheBudget { cacheBudget ->
            cacheBudget.fold(
                onSuccess = {
                    if (
                        !submit(
                            description = "list the offline packs",
                            start = { it.startOfflineRegions() },
                            finish = { runtime, handle ->
                                for (info in runtime.takeOfflineRegionsResult(handle)) {
                                    // A region that throws during registration is logged and
                                    // skipped, so one bad region does not fail the whole startup.
                                    runCatching { registerRegion(info) }
                                        .onFailure { error -> logger?.w(error) { "Ignoring offline region ${info.id}" } }
                                }
                            },
                            onResult = { result ->
                                result.fold(
                                    onSuccess = {
                                        owner.initialized(Result.success(Unit))
                                        storageState.compareAndSet(
                                            OfflineStorageState.Loading,
                                            OfflineStorageState.Ready(packsById.values.toSet()),
                                        )
                                    },
                                    onFailure = ::failStartup,
                                )
                            },
                        )
                    ) {
                        // A false return means the operations queue rejected the listing, so no
                        // onResult will ever run and startup must fail here.
                        failStartup(OfflineStorageException("The offline storage is closed"))
                    }
                },
                onFailure = ::failStartup,
            )
        }
        // When the budget work itself is rejected, its callback never fires; without this branch
        // the state would stay Loading.
        if (!accepted) {
            failStartup(OfflineStorageException("The offline storage could not initialize"))
        }
    }

    override fun bindToRuntime(requireRuntimeOpen: () -> Unit) {
        runtimeGuard.set(requireRuntimeOpen)
    }

    override fun requireRuntimeOpen() {
        runtimeGuard.get().invoke()
    }

    /**
     * With no configured maximum, a posted action reports success through the same queue, so both
     * paths continue startup asynchronously; otherwise the native size change is submitted and its
     * Result is passed to complete.
     */
    private fun configureCacheBudget(complete: (Result<Unit>) -> Unit): Boolean {
        val maximumSize =
            options.maximumCacheSizeBytes ?: return operations.post(
                action = { complete(Result.success(Unit)) },
                onAdoptionFailure = { complete(Result.failure(it)) },
            )
        return submit(
            description = "set the initial maximum ambient cache size to $maximumSize bytes",
            start = { it.startSetMaximumAmbientCacheSize(maximumSize) },
            finish = { _, _ ->
                logger?.d { "Ambient cache size set to $maximumSize bytes" }
            },
            onResult = complete,
        )
    }

    /**
     * Reports the error to the owner, moves Loading to Failed (no effect if already Ready or
     * Failed) and shuts down the operations queue so no further work runs.
     */
    private fun failStartup(error: Throwable) {
        owner.initialized(Result.failure(error))
        storageState.compareAndSet(OfflineStorageState.Loading, OfflineStorageState.Failed(error))
        operations.shutdown()
    }

    override suspend fun create(
        definition: OfflinePackDefinition,
        metadata: ByteArray,
    ): OfflinePack {
        // Conversion and the metadata copy happen before any suspension, so later changes to the
        // caller's array cannot change what is sent.
        val ffiDefinition = toFfiRegionDefinition(definition)
        val ffiMetadata = metadata.copyOf()
        return runOperation(
            description = "create an offline pack",
            start = { it.startCreateOfflineRegion(ffiDefinition, ffiMetadata) },
            finish = { runtime, handle ->
                registerRegion(runtime.takeCreateOfflineRegionResult(handle))
                    ?: throw OfflineStorageException("MapLibre created an offline region that this build cannot represent")
            },
        )
    }

    override fun resume(pack: OfflinePack) {
        // Resume and pause do not suspend or report errors to the caller; a failure is only logged
        // by submit's default onResult.
        pack.requireOwnedBy(this)
        setDownloadState(pack, OfflineRegionDownloadState.ACTIVE)
    }

    override fun pause(pack: OfflinePack) {
        pack.requireOwnedBy(this)
        setDownloadState(pack, OfflineRegionDownloadState.INACTIVE)
    }

    override suspend fun delete(pack: OfflinePack) {
        pack.requireOwnedBy(this)
        // The pack leaves the registry only after the native delete completes with an OK status,
        // and publishPacks then republishes the Ready set without it.
        runOperation(
            description = "delete offline pack ${pack.regionId}",
            start = { it.startDeleteOfflineRegion(pack.regionId) },
            finish = { _, _ ->
                packsById.remove(pack.regionId)
                publishPacks()
            },
        )
    }

    override suspend fun invalidate(pack: OfflinePack) {
        pack.requireOwnedBy(this)
        runOperation(
            description = "invalidate offline pack ${pack.regionId}",
            start = { it.startInvalidateOfflineRegion(pack.regionId) },
            finish = { _, _ -> },
        )
    }

    override suspend fun updateMetadata(
        pack: OfflinePack,
        metadata: ByteArray,
    ) {
        pack.requireOwnedBy(this)
        // Copied for the same reason as in create: the caller may reuse the array while the
        // operation is pending.
        val ffiMetadata = metadata.copyOf()
        runOperation(
            description = "update the metadata of offline pack ${pack.regionId}",
            start = { it.startUpdateOfflineRegionMetadata(pack.regionId, ffiMetadata) },
            finish = { runtime, handle ->
                pack.metadataState.value =
                    runtime.takeUpdateOfflineRegionMetadataResult(handle)
                        .metadata
                        .copyOf()
            },
        )
    }

    override suspend fun mergeDatabase(databaseFile: Path): Set<OfflinePack> {
        val sourceFile = databaseFile.normalizeMlnFfiPath()
        // The normalized path is compared with the storage's own database, so merging a database
        // into itself fails with IllegalArgumentException before any native call.
        require(sourceFile != options.cacheFile) {
            "The source database must differ from this storage's database"
        }
        return runOperation(
            description = "merge offline database $sourceFile",
            start = { it.startMergeOfflineRegionsDatabase(sourceFile.toString()) },
            finish = { runtime, handle ->
                runtime.takeMergeOfflineRegionsDatabaseResult(handle)
                    .mapNotNull(::registerRegion)
                    .toSet()
            },
        )
    }

    override suspend fun invalidateAmbientCache() {
        runAmbientCacheOperation("invalidate the ambient cache", AmbientCacheOperation.INVALIDATE)
    }

    override suspend fun clearAmbientCache() {
        runAmbientCacheOperation("clear the ambient cache", AmbientCacheOperation.CLEAR)
    }

    override suspend fun setMaximumAmbientCacheSize(sizeBytes: Long) {
        cacheBudgetMutex.withLock {
            runOperation(
                description = "set the maximum ambient cache size to $sizeBytes bytes",
                start = { it.startSetMaximumAmbientCacheSize(sizeBytes) },
                finish = { _, _ -> },
            )
        }
    }

    override fun close() {
        // The operations queue is shut down first; the state becomes Failed only if startup had
        // not finished, so a Ready storage keeps its last Ready value.
        operations.shutdown()
        storageState.compareAndSet(
            OfflineStorageState.Loading,
            OfflineStorageState.Failed(OfflineStorageException("The offline storage is closed")),
        )
    }

    private fun OfflinePack.requireOwnedBy(storage: OfflinePackOwner) {
        // Ownership is checked by identity, so a pack from another storage instance is rejected
        // even if its region id matches.
        require(owner === storage) { "The offline pack belongs to a different offline storage" }
    }

    private fun registerRegion(info: OfflineRegionInfo): OfflinePack? {
        // For a known region only the status is refreshed and the same pack object is returned; it
        // is not observed twice and no duplicate appears.
        packsById[info.id]?.let { existingPack ->
            refreshStatus(info.id)
            return existingPack
        }
        // A definition that cannot be converted leaves the region unregistered, and its later
        // events are ignored by publishPprogress.
        val definition = toOfflinePackDefinition(info.definition, logger) ?: return null
        val pack =
            OfflinePack(
                owner = this,
                regionId = info.id,
                definition = definition,
                metadata = info.metadata.copyOf(),
            )
        // The pack goes into the map before the status request, so the publishProgress that the
        // status result triggers can find it.
        packsById[info.id] = pack
        publishPacks()
        observe(info.id)
        refreshStatus(info.id)
        return pack
    }

    private fun setDownloadState(
        pack: OfflinePack,
        state: OfflineRegionDownloadState,
    ) {
        val accepted =
            submit(
                description = "change the download state of offline pack ${pack.regionId}",
                start = { runtime -> runtime.startSetOfflineRegionDownloadState(pack.regionId, state) },
                finish = { _, _ -> refreshStatus(pack.regionId) },
            )
        // Rejection happens only when the queue no longer accepts work; the pack's progress is
        // left as it was.
        if (!accepted) {
            logger?.w { "Cannot change the download state of pack ${pack.regionId}: storage disposed" }
        }
    }

    private fun observe(regionId: Long) {
        submit(
            description = "observe offline pack $regionId",
            start = { it.startSetOfflineRegionObserved(regionId, true) },
            finish = { _, _ -> },
        )
    }

    /**
     * The status result goes through publishProgress, so it is dropped if the pack was removed
     * before the result arrived.
     */
    private fun refreshStatus(regionId: Long) {
        submit(
            description = "read the status of offline pack $regionId",
            start = { it.startOfflineRegionStatus(regionId) },
            finish = { runtime, handle ->
                publishProgress(regionId, runtime.takeOfflineRegionStatusResult(handle).toDownloadProgress())
            },
        )
    }

    private suspend fun runAmbientCacheOperation(
        description: String,
        operation: AmbientCacheOperation,
    ) {
        runOperation(
            description = description,
            start = { it.startAmbientCacheOperation(operation) },
            finish = { _, _ -> },
        )
    }

    /**
     * An event whose payload is not the expected type is ignored without logging; unrelated event
     * types are only logged at debug level.
     */
    internal fun handleEvent(event: RuntimeEvent) {
        when (event.type) {
            RuntimeEventType.OFFLINE_REGION_STATUS_CHANGED -> {
                val payload = event.payload as? RuntimeEventPayload.OfflineRegionStatusChanged ?: return
                publishProgress(payload.regionId, payload.status.toDownloadProgress())
            }
            RuntimeEventType.OFFLINE_REGION_TILE_COUNT_LIMIT_EXCEEDED -> {
                val payload = event.payload as? RuntimeEventPayload.OfflineRegionTileCountLimit ?: return
                logger?.w { "Offline pack ${payload.regionId} hit the tile limit of ${payload.limit}" }
                publishProgress(payload.regionId, DownloadProgress.TileLimitExceeded(payload.limit))
            }
            RuntimeEventType.OFFLINE_REGION_RESPONSE_ERROR -> {
                val payload = event.payload as? RuntimeEventPayload.OfflineRegionResponseError ?: return
                val reason = payload.reason.toCommon()
                // A blank native message is replaced, so DownloadProgress.Error always carries
                // readable text.
                val diagnostic = event.message.ifBlank { "MapLibre could not download an offline resource" }
                logger?.e { "Offline pack ${payload.regionId} failed ($reason): $diagnostic" }
                publishProgress(
                    payload.regionId,
                    DownloadProgress.Error(
                        reason = reason,
                        message = diagnostic,
                    ),
                )
            }
            else -> logger?.d { "Ignoring MapLibre event ${event.type} in the offline storage" }
        }
    }

    private fun publishProgress(
        regionId: Long,
        progress: DownloadProgress,
    ) {
        // Events for regions not in the registry are expected, for example after delete or for
        // regions whose definition could not be converted.
        val pack = packsById[regionId]
        if (pack == null) {
            logger?.d { "Ignoring progress for offline region $regionId, which has no pack" }
            return
        }
        pack.progressState.value = progress
    }

    private fun publishPacks() {
        // Only a Ready state is republished; during Loading the set is built once when startup
        // succeeds, and Failed is never overwritten.
        if (storageState.value is OfflineStorageState.Ready) {
            storageState.value = OfflineStorageState.Ready(packsById.values.toSet())
        }
    }

    /**
     * Submits [start] and reports its outcome through [onResult].
     *
     * [Result.success] is delivered only after the completion event was observed
     * and its native status checked. Runtime disposal is delivered as failure.
     * Submission rejection returns `false`; callers own cancellation.
     */
    private fun <T, R> submit(
        description: String,
        start: (RuntimeHandle) -> OfflineOperationHandle<T>,
        finish: (RuntimeHandle, OfflineOperationHandle<T>) -> R,
        isCancelled: () -> Boolean = { false },
        onStarted: (OfflineOperationHandle<T>) -> Unit = {},
        onResult: (Result<R>) -> Unit = { result ->
            result.exceptionOrNull()?.let { error -> logger?.e(error) { "Failed to $description" } }
        },
    ): Boolean =
        operations.post(
            action = { runtime ->
                val handle = start(runtime)
                operations.register(
                    description = description,
                    handle = handle,
                    onComplete = { completedRuntime, event ->
                        val result =
                            runCatching {
                                // The native status is checked first, so finish never reads the
                                // result of a failed operation; its exception becomes the failure
                                // Result.
                                failOnNativeError(description, event)
                                finish(completedRuntime, handle)
                            }.fold(
                                onSuccess = { Result.success(it) },
                                onFailure = { error ->
                                    Result.failure(error.toOfflineStorageException(description))
                                },
                            )
                        onResult(result)
                    },
                    onDisposed = { error -> onResult(Result.failure(error)) },
                )
                onStarted(handle)
            },
            onAdoptionFailure = { error ->
                onResult(Result.failure(error.toOfflineStorageException(description)))
            },
            isCancelled = isCancelled,
        )

    private suspend fun <T, R> runOperation(
        description: String,
        start: (RuntimeHandle) -> OfflineOperationHandle<T>,
        finish: (RuntimeHandle, OfflineOperationHandle<T>) -> R,
    ): R {
        // Calls awaitReady before anything is submitted to the queue.
        awaitReady(this)
        return suspendCancellableCoroutine { continuation ->
            val accepted =
                submit(
                    description = description,
                    start = start,
                    finish = finish,
                    isCancelled = { continuation.isCancelled },
                    onStarted = { handle ->
                        continuation.invokeOnCancellation { operations.discard(handle) }
                    },
                    onResult = { result ->
                        if (continuation.isActive) {
                            // The isActive check stops a late result from resuming a continuation
                            // that was already cancelled or resumed.
                            continuation.resumeWith(result)
                        }
                    },
                )
            // A rejected submission never calls onResult, so the continuation is failed here or it
            // would hang.
            if (!accepted) {
                continuation.resumeWith(
                    Result.failure(
                        OfflineStorageException("Cannot $description: the offline storage has been disposed"),
                    ),
                )
            }
        }
    }

    private fun failOnNativeError(
        description: String,
        event: RuntimeEvent,
    ) {
        // Only OfflineOperationCompleted payloads carry a status; other payloads pass without a
        // check.
        val payload = event.payload as? RuntimeEventPayload.OfflineOperationCompleted ?: return
        if (payload.resultStatus != MaplibreStatus.OK) {
            // A blank message falls back to the status, for example "status X" where X is the
            // returned MaplibreStatus.
            val status = event.message.ifBlank { "status ${payload.resultStatus}" }
            throw OfflineStorageException("Failed to $description: $status")
        }
    }

    private fun Throwable.toOfflineStorageException(description: String): Throwable {
        // Exceptions already formatted for this storage, cancellations and Errors pass through
        // unchanged; anything else is wrapped with the operation description and kept as the
        // cause.
        if (this is OfflineStorageException || this is CancellationException || this is Error) return this
        val causeMessage: String
        if (this is MaplibreException) {
            logger?.d(this) { "Native failure while trying to $description" }
            // The native diagnostic is preferred when not blank; otherwise the message is used,
            // and a missing message gives an empty suffix.
            causeMessage = diagnostic.takeIf { it.isNotBlank() } ?: message.orEmpty()
        } else {
            logger?.d(this) { "Failure while trying to $description" }
            causeMessage = message ?: this::class.simpleName.orEmpty()
        }
        return OfflineStorageException("Failed to $description: $causeMessage", cause = this)
    }
}
