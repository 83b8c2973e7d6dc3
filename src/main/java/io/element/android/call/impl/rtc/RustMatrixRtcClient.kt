package io.element.android.call.impl.rtc

import android.content.Context
import io.element.android.call.api.ElementCallDispatchers
import io.element.android.call.api.rtc.MatrixRtcClient
import io.element.android.call.api.rtc.MatrixRtcMembershipFormat
import io.element.android.call.api.rtc.MatrixRtcRoom
import io.element.android.call.api.rtc.MatrixRtcSignallingHealth
import io.element.android.call.api.rtc.MatrixRtcVideoCodec
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import org.gallarel.rtc.FfiRoomOptions
import org.gallarel.rtc.MatrixBackend
import org.gallarel.rtc.MatrixRtc
import org.gallarel.rtc.RtcClient
import org.gallarel.rtc.supportedVideoCodecs as engineVideoCodecs
import timber.log.Timber

/**
 * [MatrixRtcClient] over the native engine, which reaches the homeserver through [backend].
 * [context] serves the capture of the local camera and screen.
 */
class RustMatrixRtcClient(
    backend: MatrixBackend,
    private val context: Context,
    private val dispatchers: ElementCallDispatchers = ElementCallDispatchers.Default,
) : MatrixRtcClient {
    private val client = run {
        // The engine pins its callback threads while it loads, before any other native call.
        MatrixRtc.initialize()
        RtcClient(backend)
    }

    override suspend fun room(roomId: String, format: MatrixRtcMembershipFormat): Result<MatrixRtcRoom> = ffiResult {
        RustMatrixRtcRoom(client.room(roomId, FfiRoomOptions(format.map())), context, dispatchers)
    }.onFailure { Timber.w(it, "MatrixRTC: cannot open room $roomId") }

    /** Each collection follows its own subscription, which starts with the current health. */
    override fun signallingHealth(): Flow<MatrixRtcSignallingHealth> = flow {
        client.subscribeSignallingHealth().use { subscription ->
            while (true) emit(subscription.next().map())
        }
    }

    override fun reportConnectivity(isOnline: Boolean) = client.reportConnectivity(isOnline)

    override fun supportedVideoCodecs(): List<MatrixRtcVideoCodec> = engineVideoCodecs().map { it.toApi() }
}

/** Runs [block] and catches its failure into the result; cancellation still propagates. */
internal inline fun <T> ffiResult(block: () -> T): Result<T> = try {
    Result.success(block())
} catch (e: CancellationException) {
    throw e
} catch (e: Exception) {
    Result.failure(e)
}

/**
 * A scope for the coroutines that follow the engine's state: one that ends is logged and leaves
 * the others running.
 */
internal fun followerScope(dispatcher: CoroutineDispatcher): CoroutineScope = CoroutineScope(
    SupervisorJob() + dispatcher + CoroutineExceptionHandler { _, error -> Timber.w(error, "MatrixRTC: stopped following the engine") },
)
