/*
 * Adapts an engine media session into the app's MatrixRtcMediaSession. At construction, coroutines
 * on one supervisor scope copy the roster, local state and interruptions into StateFlows, forward
 * call events into a bounded channel, feed the tiles to a playback follower and poll receive stats
 * every second. Each StreamStarted event increments a counter kept per member and kind in
 * trackStarts. Video frames and remote audio are read through readFollowingReplacements on that
 * counter. Publishing a local track launches a capture job, kept in captures by kind; unpublishing
 * removes and cancels that job before the engine unpublishes. close cancels all of this and
 * destroys the engine session.
 */
package io.element.android.call.impl.rtc

import com.sun.jna.Pointer
import io.element.android.call.api.ElementCallDispatchers
import io.element.android.call.api.rtc.MatrixRtcAudioLevel
import io.element.android.call.api.rtc.MatrixRtcCallEvent
import io.element.android.call.api.rtc.MatrixRtcDetailWindow
import io.element.android.call.api.rtc.MatrixRtcInterruptions
import io.element.android.call.api.rtc.MatrixRtcLocalState
import io.element.android.call.api.rtc.MatrixRtcMediaSession
import io.element.android.call.api.rtc.MatrixRtcReceiveStats
import io.element.android.call.api.rtc.MatrixRtcScreenCaptureToken
import io.element.android.call.api.rtc.MatrixRtcStreamKind
import io.element.android.call.api.rtc.MatrixRtcStreamRef
import io.element.android.call.api.rtc.MatrixRtcTileId
import io.element.android.call.api.rtc.MatrixRtcTileRoster
import io.element.android.call.api.rtc.MatrixRtcVideoCodec
import io.element.android.call.api.rtc.MatrixRtcVideoConstraints
import io.element.android.call.api.rtc.MatrixRtcVideoFrame
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import org.gallarel.rtc.FfiAudioSourceConfig
import org.gallarel.rtc.FfiLocalState
import org.gallarel.rtc.FfiLocalTrack
import org.gallarel.rtc.FfiPublishOptions
import org.gallarel.rtc.FfiStreamKind
import org.gallarel.rtc.FfiVideoPlane
import org.gallarel.rtc.FfiVideoSourceConfig
import org.gallarel.rtc.MediaSession
import org.gallarel.rtc.VideoFrameRef
import timber.log.Timber

/**
 * [MatrixRtcMediaSession] over the engine's [MediaSession]. Its states follow the engine's; the
 * microphones of the remote members on the stage are played; the local tracks that it publishes
 * are fed by [capture]. A stream is opened again whenever its track starts anew, as the new track
 * may replace the one that the stream was reading.
 */
class RustMatrixRtcMediaSession internal constructor(
    internal val mediaSession: MediaSession,
    firstLocalState: FfiLocalState,
    private val videoCodec: MatrixRtcVideoCodec,
    private val capture: LocalMediaCapture,
    dispatchers: ElementCallDispatchers,
) : MatrixRtcMediaSession {
    /**
     * Shared by every follower, capture and playback here; one that fails is logged and the rest
     * keep running.
     */
    private val scope = followerScope(dispatchers.io)

    override val localMemberId: String = mediaSession.localIdentity()

    /**
     * When the engine cannot give a first roster, the state starts at EMPTY and still takes later
     * rosters.
     */
    override val tiles: StateFlow<MatrixRtcTileRoster> =
        follow(seedOf("roster", mediaSession::roster)?.map() ?: MatrixRtcTileRoster.EMPTY, ::nextTileRoster) { it.map() }
    /**
     * Seeded with the state that the caller already read from the engine.
     */
    override val localState: StateFlow<MatrixRtcLocalState> = follow(firstLocalState.map(), ::nextLocalState) { it.map() }
    override val interruptions: StateFlow<MatrixRtcInterruptions> =
        follow(seedOf("interruptions", mediaSession::interruptions)?.map() ?: MatrixRtcInterruptions.NONE, ::nextInterruptions) { it.map() }

    // One collector reads the events; a collector that lags loses the oldest ones, not the newest.
    private val eventQueue = Channel<MatrixRtcCallEvent>(EVENT_BUFFER, BufferOverflow.DROP_OLDEST)
    /**
     * receiveAsFlow hands each event to a single collector; several collectors would split the
     * events between them.
     */
    override val events: Flow<MatrixRtcCallEvent> = eventQueue.receiveAsFlow()

    /**
     * Written from each playback's level reports; a member's entry is dropped when its playback
     * stops.
     */
    private val _audioLevels = MutableStateFlow(emptyMap<String, MatrixRtcAudioLevel>())
    override val audioLevels: StateFlow<Map<String, MatrixRtcAudioLevel>> = _audioLevels.asStateFlow()
    private val _receiveStats = MutableStateFlow(emptyMap<MatrixRtcStreamRef, MatrixRtcReceiveStats>())
    override val receiveStats: StateFlow<Map<MatrixRtcStreamRef, MatrixRtcReceiveStats>> = _receiveStats.asStateFlow()

    /**
     * Derived from localState and shared eagerly, so these update without subscribers and begin at
     * localState's current value.
     */
    override val isMicrophoneMuted: StateFlow<Boolean> =
        localState.map { it.tile.isMicrophoneMuted }.stateIn(scope, SharingStarted.Eagerly, localState.value.tile.isMicrophoneMuted)
    override val isCameraEnabled: StateFlow<Boolean> =
        localState.map { it.tile.hasVideo }.stateIn(scope, SharingStarted.Eagerly, localState.value.tile.hasVideo)
    override val isScreenSharing: StateFlow<Boolean> = flow { localState.collect(IsScreenSharingCollector(this)) }
        .stateIn(scope, SharingStarted.Eagerly, localState.value.isScreenSharing)
    /**
     * Read when the camera is published, so a switch made while the camera is off takes effect at
     * its next start.
     */
    private val _isFrontCamera = MutableStateFlow(true)
    override val isFrontCamera: StateFlow<Boolean> = _isFrontCamera.asStateFlow()
    private val _isAudioTestToneEnabled = MutableStateFlow(false)
    override val isAudioTestToneEnabled: StateFlow<Boolean> = _isAudioTestToneEnabled.asStateFlow()

    /** Counts the starts of each member's tracks, by kind: a start may replace the track that a stream reads. */
    private val trackStarts = ConcurrentHashMap<MatrixRtcStreamRef, MutableStateFlow<Int>>()
    /**
     * Set through setComposedTiles; together with playbackClaims it picks the streams that the
     * stats loop polls.
     */
    private val composedTiles = MutableStateFlow(emptySet<MatrixRtcTileId>())
    private val playbacks = ConcurrentHashMap<String, Job>()

    /** The capture feeding each published local track. */
    private val captures = ConcurrentHashMap<MatrixRtcStreamKind, Job>()

    /** The members whose microphone is being played. */
    internal val playbackClaims: Set<String>
        get() = playbacks.keys.toSet()

    init {
        scope.launch {
            while (true) {
                // The first failure to read an event ends this loop; the failure is logged and not
                // retried.
                val event = nextEventResult().getOrElse {
                    Timber.w(it, "MatrixRTC: no more call events")
                    break
                }
                val mapped = event.map()
                // The counter goes up before the event is queued, so readers reopen on a restarted
                // track even if the queue later drops the event.
                if (mapped is MatrixRtcCallEvent.StreamStarted) startsOf(mapped.memberId, mapped.kind).update { it + 1 }
                if (mapped is MatrixRtcCallEvent.FrameEncryption) {
                    Timber.i("MatrixRTC: frames of ${mapped.memberId} ${mapped.state}, ${describe(mapped.diagnostic)}")
                }
                // With DROP_OLDEST, send never suspends, so a slow collector cannot stall this
                // loop.
                eventQueue.send(mapped)
            }
        }
        scope.launch { PlaybackCandidatesFlow(tiles, this@RustMatrixRtcMediaSession).collect(PlaybackFollowCollector(this@RustMatrixRtcMediaSession)) }
        scope.launch {
            while (true) {
                val streams = streamsToPoll(composedTiles.value, playbackClaims)
                // An empty set skips the engine call; entries whose received stats are null are
                // left out of the map.
                _receiveStats.value = if (streams.isEmpty()) {
                    emptyMap()
                } else {
                    mediaSession.receiveStatsFor(streams.map { it.map() }).mapNotNull { stats ->
                        stats.map().let { (ref, received) -> received?.let { ref to it } }
                    }.toMap()
                }
                // An exception from the engine ends this loop; the scope's handler logs it and the
                // other followers go on.
                delay(STATS_INTERVAL)
            }
        }
    }

    override suspend fun setMicrophoneMuted(muted: Boolean) {
        // A failure is only logged, because this method returns no result.
        ffiResult { mediaSession.setLocalMuted(FfiStreamKind.MICROPHONE, muted) }
            .onFailure { Timber.w(it, "MatrixRTC: cannot ${if (muted) "mute" else "unmute"} the microphone") }
    }

    /**
     * The microphone is published as mono at the capture's sample rate; the tone flag is read
     * through a lambda, so toggling it affects a capture that is already running.
     */
    override suspend fun publishMicrophone(muted: Boolean): Result<Unit> =
        publish(MatrixRtcStreamKind.MICROPHONE, muted, audio = FfiAudioSourceConfig(LocalMediaCapture.SAMPLE_RATE.toUInt(), 1u)) { track ->
            capture.captureMicrophone(track) { _isAudioTestToneEnabled.value }
        }

    override suspend fun setCameraEnabled(enabled: Boolean): Result<Unit> = when {
        !enabled -> unpublish(MatrixRtcStreamKind.CAMERA)
        captures.containsKey(MatrixRtcStreamKind.CAMERA) -> Result.success(Unit)
        else -> publishCamera()
    }

    /** Turns to the other lens, at once for a camera that runs and otherwise for the next start. */
    override suspend fun switchCamera(): Result<Unit> {
        // Flipped first, so that publishCamera below reads the new lens.
        _isFrontCamera.update { !it }
        if (!captures.containsKey(MatrixRtcStreamKind.CAMERA)) return Result.success(Unit)
        // The running capture is torn down and published again with the new lens; if publishing
        // fails, the camera stays off and the failure is returned.
        return unpublish(MatrixRtcStreamKind.CAMERA).mapCatching { publishCamera().getOrThrow() }
    }

    override suspend fun setScreenShareEnabled(enabled: Boolean, token: MatrixRtcScreenCaptureToken?): Result<Unit> = when {
        !enabled -> unpublish(MatrixRtcStreamKind.SCREEN_SHARE)
        token == null -> Result.failure(IllegalArgumentException("sharing the screen needs the user's consent"))
        else -> publish(MatrixRtcStreamKind.SCREEN_SHARE, muted = false, video = capture.screenSize()) { track ->
            capture.captureScreen(track, token)
        }
    }

    override fun setAudioTestToneEnabled(enabled: Boolean) {
        _isAudioTestToneEnabled.value = enabled
    }

    override fun setComposedTiles(tileIds: Set<MatrixRtcTileId>) {
        composedTiles.value = tileIds
    }

    /**
     * Negative counts are clamped, so -3 becomes 0u instead of wrapping to 4294967293.
     */
    override fun setRankingThreshold(tiles: Int) = mediaSession.setRankingThreshold(tiles.coerceAtLeast(0).toUInt())

    override fun setDetailWindow(window: MatrixRtcDetailWindow) {
        val (offset, length) = window.rankRange()
        mediaSession.setDetailWindow(offset, length, window.also.map { it.map() })
    }

    override suspend fun setVideoConstraints(
        memberId: String,
        kind: MatrixRtcStreamKind,
        constraints: MatrixRtcVideoConstraints,
    ): Result<Unit> = ffiResult { mediaSession.setConstraints(memberId, kind.map(), constraints.map()) }

    override suspend fun disconnect(): Result<Unit> {
        // Cancelling a capture runs its finally block, which destroys its track; cancellation
        // skips the branch that unpublishes.
        captures.values.forEach { it.cancel() }
        captures.clear()
        // playbackClaims is a copy of the keys, so stopPlayback can remove entries during this
        // loop.
        playbackClaims.forEach(::stopPlayback)
        return ffiResult { mediaSession.disconnect() }
    }

    override fun close() {
        // Closing the queue completes the events flow for its collector; the engine session is
        // destroyed after the coroutines that read from it are cancelled.
        scope.cancel()
        eventQueue.close()
        mediaSession.destroy()
    }

    override fun videoFrames(memberId: String, kind: MatrixRtcStreamKind): Flow<MatrixRtcVideoFrame> =
        readFollowingReplacements(startsOf(memberId, kind)) {
            flow {
                // When no stream can be opened, the flow emits nothing.
                openVideoStream(memberId, kind)?.use { stream ->
                    while (true) {
                        val frame = stream.next()?.map() ?: break
                        // The frame's planes point into engine memory with no copy, so a collector
                        // must be done with them when emit returns; release runs whether emit
                        // returns or throws.
                        try {
                            emit(frame)
                        } finally {
                            frame.release()
                        }
                    }
                }
            }
        }

    /** Plays [memberId]'s microphone, and again each time it starts anew, until stopped. */
    internal fun playAudioOf(memberId: String) {
        // Levels measured by the playback reach publishAudioLevel through the bound function
        // reference.
        val playback = RemoteAudioPlayback(memberId, PublishAudioLevelFunction(this)::invoke)
        playbacks[memberId] = scope.launch {
            try {
                readFollowingReplacements(startsOf(memberId, MatrixRtcStreamKind.MICROPHONE)) {
                    flow {
                        mediaSession.audioStream(memberId, FfiStreamKind.MICROPHONE)?.use { stream ->
                            while (true) emit(stream.next() ?: break)
                        }
                    }
                }.collect(playback::play)
            } finally {
                // Also runs on cancellation, so stopping a playback frees its AudioTrack.
                playback.release()
            }
        }
    }

    internal fun stopPlayback(memberId: String) {
        // The level is dropped as well, so a stopped member leaves audioLevels.
        playbacks.remove(memberId)?.cancel()
        _audioLevels.update { it - memberId }
    }

    internal fun publishAudioLevel(memberId: String, level: MatrixRtcAudioLevel) {
        _audioLevels.update { it + (memberId to level) }
    }

    /**
     * getOrPut on a ConcurrentMap stores a value only if the key is absent, so the event loop and
     * the readers share one counter per member and kind.
     */
    private fun startsOf(memberId: String, kind: MatrixRtcStreamKind): MutableStateFlow<Int> =
        trackStarts.getOrPut(MatrixRtcStreamRef(memberId, kind)) { MutableStateFlow(0) }

    private suspend fun publishCamera(): Result<Unit> {
        val isFront = _isFrontCamera.value
        val size = FfiVideoSourceConfig(LocalMediaCapture.CAMERA_WIDTH.toUInt(), LocalMediaCapture.CAMERA_HEIGHT.toUInt())
        return publish(MatrixRtcStreamKind.CAMERA, muted = false, video = size) { track -> capture.captureCamera(track, isFront) }
    }

    /** Publishes a local track and feeds it by [feed] until it is unpublished; a failed capture unpublishes it. */
    private suspend fun publish(
        kind: MatrixRtcStreamKind,
        muted: Boolean,
        audio: FfiAudioSourceConfig? = null,
        video: FfiVideoSourceConfig? = null,
        feed: suspend (FfiLocalTrack) -> Unit,
    ): Result<Unit> = ffiResult {
        val options = FfiPublishOptions(
            kind = kind.map(),
            audio = audio,
            video = video,
            simulcast = video != null,
            muted = muted,
            videoCodec = videoCodec.toFfi(),
        )
        val track = mediaSession.publish(options)
        // Started lazily so that it is in captures before it runs; otherwise a capture that failed
        // at once would call remove before put, leaving its finished job registered.
        val feeding = scope.launch(start = CoroutineStart.LAZY) {
            try {
                feed(track)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Timber.w(e, "MatrixRTC: the $kind capture failed")
                // Removing with this job as the value unpublishes only while this capture is still
                // the registered one, so a newer capture of the same kind is left alone.
                if (captures.remove(kind, coroutineContext.job)) ffiResult { mediaSession.unpublish(kind.map()) }
            } finally {
                track.destroy()
            }
        }
        // A capture already running for this kind is replaced and cancelled.
        captures.put(kind, feeding)?.cancel()
        feeding.start()
    }

    private suspend fun unpublish(kind: MatrixRtcStreamKind): Result<Unit> {
        // When nothing is published for this kind, the call succeeds without asking the engine.
        val capture = captures.remove(kind) ?: return Result.success(Unit)
        capture.cancel()
        return ffiResult { mediaSession.unpublish(kind.map()) }
    }

    /** The first value of a state, or null when the engine cannot give it. */
    private fun <F> seedOf(what: String, read: () -> F): F? =
        PumpSeedCatcher(read)().onFailure { Timber.w(it, "MatrixRTC: cannot read the $what") }.getOrNull()

    /** A state that starts at [initial] and takes each value of [next] until the engine stops giving them. */
    private fun <F, T> follow(initial: T, next: suspend () -> F, map: (F) -> T): StateFlow<T> {
        val state = MutableStateFlow(initial)
        // PumpValueCatcher rethrows cancellation and turns any other exception into a failed
        // Result.
        val nextValue = PumpValueCatcher(next)
        scope.launch {
            while (true) {
                // invoke is an extension on CoroutineScope, so it is called with the launched
                // coroutine as its receiver.
                val value = with(nextValue) { invoke() }.getOrElse {
                    Timber.w(it, "MatrixRTC: stopped following the session")
                    // The state keeps its last value after following stops.
                    break
                }
                state.value = map(value)
            }
        }
        return state.asStateFlow()
    }

    /**
     * Passes this engine frame's destroy as onFreed, which ties the engine frame's lifetime to the
     * app frame.
     */
    private fun VideoFrameRef.map(): MatrixRtcVideoFrame = MatrixRtcVideoFrame(
        width = width().toInt(),
        height = height().toInt(),
        rotationDegrees = rotation().degrees(),
        timestampUs = timestampUs(),
        dataY = plane(FfiVideoPlane.Y),
        strideY = stride(FfiVideoPlane.Y).toInt(),
        dataU = plane(FfiVideoPlane.U),
        strideU = stride(FfiVideoPlane.U).toInt(),
        dataV = plane(FfiVideoPlane.V),
        strideV = stride(FfiVideoPlane.V).toInt(),
        onFreed = ::destroy,
    )

    /** The plane where the engine keeps it, with no copy: it lives as long as the frame. */
    private fun VideoFrameRef.plane(plane: FfiVideoPlane) = Pointer(planePtr(plane).toLong()).getByteBuffer(0, planeLen(plane).toLong())

    private companion object {
        // Beyond 256 unread events, the oldest ones are dropped; the stats loop waits one second
        // between polls.
        const val EVENT_BUFFER = 256
        val STATS_INTERVAL = 1.seconds
    }
}
