/*
 * Runs one coroutine load per tile id on an IO supervisor scope and passes each result or error
 * back through the style binding. fetch stores the new job under a fresh token, cancels any
 * earlier job for that tile, then starts the new one. answer submits the result, and forget drops
 * the entry only if its token still matches, so a replaced or cancelled load never reaches deliver
 * or fail. After close, fetch returns without loading.
 */
package org.maplibre.compose.sources

import java.util.LinkedHashMap
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.maplibre.compose.mlnffi.MlnFfiLock
import org.maplibre.compose.style.MlnFfiStyleBinding
import org.maplibre.compose.util.rethrowIfFatal
import org.maplibre.nativeffi.geo.CanonicalTileId
import org.maplibre.nativeffi.map.MapHandle

/**
 * Tracks asynchronous tile requests by [CanonicalTileId].
 *
 * At most one load runs per tile id; completions of replaced or cancelled requests are dropped.
 */
internal class MlnFfiTileRequestCoordinator<T>(
  name: String,
  private val binding: MlnFfiStyleBinding,
  private val load: suspend (TileCoordinate) -> T,
  private val deliver: (MapHandle, CanonicalTileId, T) -> Unit,
  private val fail: (MapHandle, CanonicalTileId, Throwable) -> Unit,
) : AutoCloseable {
  /**
   * The token tells successive requests for the same tile apart.
   */
  private class Request(val token: Long, val job: Job)

  private val scope =
    CoroutineScope(SupervisorJob() + Dispatchers.IO + CoroutineName(name))
  private val lock = MlnFfiLock()
  private val requests = LinkedHashMap<CanonicalTileId, Request>()

  private var closed = false
  private var nextToken = 0L

  /** Loads the tile for [tileId], cancelling any earlier request for the same tile. */
  fun fetch(tileId: CanonicalTileId) {
    val coordinate = tileId.toTileCoordinate()
    val newRequest: Job
    val replaced: Job?
    lock.withLock {
      if (closed) {
        return
      }
      // For example, fetching one tile twice yields tokens 1 and 2, so the completion of request 1
      // fails the token check in forget.
      val token = ++nextToken
      newRequest =
        scope.launch(start = CoroutineStart.LAZY) {
          val result =
            try {
              Result.success(load(coordinate))
            } catch (cancellation: CancellationException) {
              // If the job is still active, the CancellationException came from load itself, so it
              // is reported through fail like any other error.
              if (!isActive) {
                forget(tileId, token)
                throw cancellation
              }
              Result.failure(cancellation)
            } catch (error: Throwable) {
              error.rethrowIfFatal()
              Result.failure(error)
            }
          answer(tileId, token, result)
        }
      replaced = requests.put(tileId, Request(token, newRequest))?.job
    }
    // Cancelling and starting happen after the lock is released.
    replaced?.cancel()
    newRequest.start()
  }

  fun cancel(tileId: CanonicalTileId) {
    val request = lock.withLock { requests.remove(tileId) }
    request?.job?.cancel()
  }

  override fun close() {
    lock.withLock {
      closed = true
      requests.clear()
    }
    scope.cancel()
  }

  private fun answer(tileId: CanonicalTileId, token: Long, result: Result<T>) {
    binding.submit(
      onStale = {
        // Only drop this coordinator's record of the request.
        forget(tileId, token)
      },
      write = { map ->
        if (forget(tileId, token)) {
          result.fold(
            onSuccess = { value -> deliver(map, tileId, value) },
            onFailure = { error -> fail(map, tileId, error) },
          )
        }
      },
    )
  }

  private fun forget(tileId: CanonicalTileId, token: Long): Boolean {
    return lock.withLock {
      val request = requests[tileId]
      // A missing entry or a different token means the request was replaced, cancelled or cleared
      // by close.
      if (request?.token != token) return@withLock false
      requests.remove(tileId)
      true
    }
  }
}
