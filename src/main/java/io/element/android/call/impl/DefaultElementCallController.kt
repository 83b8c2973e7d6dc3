/*
 * Runs at most one call at a time and publishes it as a nullable snapshot in state, which is null
 * whenever no call runs. startCall resets the per-call fields, sets the snapshot and launches
 * callJob in the controller's scope. runCall waits for the microphone answer, opens the room,
 * joins, connects media and hands off to attend, which launches follow's collectors until the
 * engine reports Ended. finish tears down the shared per-call fields, nulls the state and cancels
 * callJob. The finally blocks in runCall and attend then leave and close the call, session and
 * room under NonCancellable. Public setters act only on whichever session or call is currently
 * stored.
 */
package io.element.android.call.impl

import io.element.android.call.api.ElementCallConnection
import io.element.android.call.api.ElementCallController
import io.element.android.call.api.ElementCallData
import io.element.android.call.api.ElementCallDispatchers
import io.element.android.call.api.ElementCallEndReason
import io.element.android.call.api.ElementCallFailure
import io.element.android.call.api.ElementCallInterruption
import io.element.android.call.api.ElementCallLifecycleListener
import io.element.android.call.api.ElementCallOptions
import io.element.android.call.api.ElementCallPreferences
import io.element.android.call.api.ElementCallRoomContextProvider
import io.element.android.call.api.ElementCallSnapshot
import io.element.android.call.api.ElementCallWindowRect
import io.element.android.call.api.analytics.ElementCallAnalytics
import io.element.android.call.api.audio.AudioFocus
import io.element.android.call.api.audio.CallAudioDevice
import io.element.android.call.api.audio.CallAudioDeviceController
import io.element.android.call.api.rtc.MatrixRtcCall
import io.element.android.call.api.rtc.MatrixRtcCallEnd
import io.element.android.call.api.rtc.MatrixRtcCallEvent
import io.element.android.call.api.rtc.MatrixRtcCallIntent
import io.element.android.call.api.rtc.MatrixRtcCallKind
import io.element.android.call.api.rtc.MatrixRtcCallStatus
import io.element.android.call.api.rtc.MatrixRtcClient
import io.element.android.call.api.rtc.MatrixRtcDetailWindow
import io.element.android.call.api.rtc.MatrixRtcGroupNotify
import io.element.android.call.api.rtc.MatrixRtcInterruptions
import io.element.android.call.api.rtc.MatrixRtcJoinException
import io.element.android.call.api.rtc.MatrixRtcMediaSession
import io.element.android.call.api.rtc.MatrixRtcMembershipFormat
import io.element.android.call.api.rtc.MatrixRtcReaction
import io.element.android.call.api.rtc.MatrixRtcReactionKind
import io.element.android.call.api.rtc.MatrixRtcRing
import io.element.android.call.api.rtc.MatrixRtcRingPhase
import io.element.android.call.api.rtc.MatrixRtcScreenCaptureToken
import io.element.android.call.api.rtc.MatrixRtcStreamKind
import io.element.android.call.api.rtc.MatrixRtcTileId
import io.element.android.call.api.rtc.MatrixRtcVideoCodec
import io.element.android.call.api.rtc.MatrixRtcVideoConstraints
import io.element.android.call.api.rtc.MatrixRtcVideoFrame
import io.element.android.call.api.rtc.id.UserId
import io.element.android.call.impl.analytics.ElementCallAnalyticsReporter
import io.element.android.call.impl.analytics.FailureReport
import io.element.android.call.impl.analytics.callKindOf
import io.element.android.call.impl.audio.CallSoundEffect
import io.element.android.call.impl.audio.CallSoundEffectRenderer
import io.element.android.call.impl.audio.JoinLeaveSoundPolicy
import io.element.android.call.impl.audio.RaisedHandSoundPolicy
import java.util.concurrent.atomic.AtomicLong
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.collections.immutable.toImmutableList
import kotlinx.collections.immutable.toImmutableMap
import kotlinx.collections.immutable.toImmutableSet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import timber.log.Timber

/**
 * [ElementCallController] over a [MatrixRtcClient]. A call goes from the microphone permission to
 * the join, then to its media; while it runs, the engine's states are followed into [state] by the
 * observers beside this file, and its sounds are played through the [platform]'s renderer. The
 * call is over when the engine ends it or the user hangs up; [state] is then null.
 */
class DefaultElementCallController(
    private val rtcClient: MatrixRtcClient,
    private val platform: ElementCallPlatform,
    private val storedPreferences: StoredElementCallPreferences,
    override val options: ElementCallOptions,
    private val lifecycleListener: ElementCallLifecycleListener,
    private val roomContextProvider: ElementCallRoomContextProvider,
    private val analytics: ElementCallAnalytics,
    internal val audioDeviceController: CallAudioDeviceController,
    private val audioFocus: AudioFocus,
    dispatchers: ElementCallDispatchers = ElementCallDispatchers.Default,
) : ElementCallController, AutoCloseable {
    /**
     * Every call job and every setter's launch runs here. The SupervisorJob keeps one failed child
     * from cancelling its siblings, and close() cancels the whole scope for good.
     */
    private val scope = CoroutineScope(SupervisorJob() + dispatchers.main)

    /**
     * updateState transforms only a non-null value, so writes from coroutines still unwinding
     * after finish set it to null are dropped rather than reviving a call.
     */
    private val _state = MutableStateFlow<ElementCallSnapshot?>(null)
    override val state: StateFlow<ElementCallSnapshot?> = _state.asStateFlow()

    override val preferences: StateFlow<ElementCallPreferences> = storedPreferences.value
    /**
     * Each of these lazy values is computed on first read and then kept for the controller's
     * lifetime, across calls.
     */
    override val reactionCatalogue: List<MatrixRtcReactionKind> by lazy { platform.reactionCatalogue() }
    override val videoCodecs: List<MatrixRtcVideoCodec> by lazy { rtcClient.supportedVideoCodecs() }
    override val isCameraSwitchAvailable: Boolean by lazy { platform.isCameraSwitchAvailable() }

    /**
     * With 64 extra slots, emitters don't suspend while collectors lag by up to that many
     * reactions; with no collector, a shared flow without replay drops what is emitted.
     */
    internal val _reactions = MutableSharedFlow<MatrixRtcReaction>(extraBufferCapacity = REACTION_BUFFER)
    override val reactions: Flow<MatrixRtcReaction> = _reactions.asSharedFlow()

    private val _isInPictureInPicture = MutableStateFlow(false)
    override val isInPictureInPicture: StateFlow<Boolean> = _isInPictureInPicture.asStateFlow()
    /**
     * Eager sharing keeps the value current from construction. For example, a maximized snapshot
     * with hasVideo false gives false, and so does a null state after finish.
     */
    override val shouldEnterPictureInPicture: StateFlow<Boolean> =
        state.map { it != null && it.isMaximized && it.hasVideo }.stateIn(scope, SharingStarted.Eagerly, false)
    private val _pictureInPictureSource = MutableStateFlow<ElementCallWindowRect?>(null)
    override val pictureInPictureSource: StateFlow<ElementCallWindowRect?> = _pictureInPictureSource.asStateFlow()
    private val _pictureInPictureEntry = MutableStateFlow<ElementCallWindowRect?>(null)
    override val pictureInPictureEntry: StateFlow<ElementCallWindowRect?> = _pictureInPictureEntry.asStateFlow()

    /** The engine's latest interruptions of the running call. */
    internal val interruptionRecord = MutableStateFlow<MatrixRtcInterruptions?>(null)

    /** Plays the sounds of the running call. */
    @Volatile
    internal var soundEffectRenderer: CallSoundEffectRenderer? = null

    /** The answer to the microphone request of the running call, null until given. */
    private val microphonePermission = MutableStateFlow<Boolean?>(null)
    /**
     * Set in attend and cleared there only while it still holds that same session; setters needing
     * media return early while it is null.
     */
    private val mediaSession = MutableStateFlow<MatrixRtcMediaSession?>(null)
    /**
     * These three layout requests outlive calls. follow pushes each non-null value into the
     * session, and a StateFlow hands its current value to a new collector, so a value set before
     * media connects is applied as soon as follow starts.
     */
    private val rankingThreshold = MutableStateFlow<Int?>(null)
    private val composedTiles = MutableStateFlow<Set<MatrixRtcTileId>?>(null)
    private val detailWindow = MutableStateFlow<MatrixRtcDetailWindow?>(null)

    /**
     * Set once the join succeeds and cleared in runCall's finally only if a newer call has not
     * replaced it; setHandRaised and sendReaction ignore requests while it is null.
     */
    @Volatile
    private var rtcCall: MatrixRtcCall? = null
    /**
     * finish treats a null callJob as "no call", which makes a second hangUp, or a hangUp after
     * the call already finished, a no-op.
     */
    private var callJob: Job? = null
    private var attempt: ElementCallAnalyticsReporter? = null
    private var endReason: ElementCallEndReason? = null
    /**
     * startCall recreates both policies, so their state never carries from one call into the next.
     */
    private var joinLeaveSoundPolicy = JoinLeaveSoundPolicy(options.participantCapForJoinLeaveSounds)
    private var raisedHandSoundPolicy = RaisedHandSoundPolicy()

    /** The members whose keys are awaited, each with the wait that marks them once it is over. */
    private val keySpells = mutableMapOf<String, Job>()
    /**
     * Gives each received reaction a distinct id; the first is 1 because incrementAndGet runs
     * before use.
     */
    private val reactionIds = AtomicLong()

    override fun startCall(callData: ElementCallData) {
        // A second start while a snapshot exists only brings the running call back to full screen;
        // the new callData is ignored.
        if (_state.value != null) {
            Timber.w("ElementCall: a call is running, showing it instead of starting one in ${callData.roomId.value}")
            setMaximized(true)
            return
        }
        Timber.i("ElementCall: starting a call in ${callData.roomId.value}")
        val snapshot = ElementCallSnapshot(callData = callData, isMaximized = true)
        // Cleared so runCall waits for this call's own answer instead of reusing the previous
        // call's.
        microphonePermission.value = null
        interruptionRecord.value = null
        endReason = null
        joinLeaveSoundPolicy = JoinLeaveSoundPolicy(options.participantCapForJoinLeaveSounds)
        raisedHandSoundPolicy = RaisedHandSoundPolicy()
        // The volume is read from freshly reloaded preferences, so the renderer starts at the
        // stored level.
        soundEffectRenderer = platform.createCallSoundEffectRenderer(storedPreferences.reload().soundEffectsVolume)
        // The kind lambda reads the state each time it is invoked, so it reflects isDm once
        // observeRoom has filled it in.
        val attempt = ElementCallAnalyticsReporter(analytics, ElapsedRealtimeFunction(platform), { callKindOf(_state.value?.isDm == true) })
        this.attempt = attempt
        // The snapshot must exist before the job launches; otherwise the first updateState calls
        // from its coroutines would find null and be lost.
        _state.value = snapshot
        lifecycleListener.onCallStarted(callData)
        // The room observer is a child of the same job, so cancelling callJob in finish stops it
        // together with the call.
        callJob = scope.launch {
            launch { StartCallRoomObserver(this@DefaultElementCallController, callData)() }
            runCallWithInterruptions(snapshot, attempt)
        }
    }

    override fun hangUp() {
        Timber.i("ElementCall: hanging up")
        finish()
    }

    /**
     * The update is atomic, and a null state stays null.
     */
    internal fun updateState(transform: (ElementCallSnapshot) -> ElementCallSnapshot) {
        _state.update { it?.let(transform) }
    }

    /** Follows the room's name, members and kind into the state. */
    internal suspend fun observeRoom(callData: ElementCallData) {
        // Each emission overwrites all three fields; a null context clears the name and members
        // and sets isDm to false.
        roomContextProvider.roomContext(callData.roomId).collect { context ->
            updateState {
                it.copy(
                    roomName = context?.displayName,
                    roomMembers = context?.members.orEmpty().toImmutableMap(),
                    isDm = context?.isDm == true,
                )
            }
        }
    }

    /** Follows the signalling health and the engine's interruptions into the state's interruptions. */
    internal suspend fun followInterruptions() {
        // The list is rebuilt whenever either source emits, and distinctUntilChanged skips state
        // writes when the result is equal to the last one.
        combine(rtcClient.signallingHealth(), interruptionRecord) { signalling, record -> ElementCallInterruption.entries(signalling, record) }
            .distinctUntilChanged()
            .collect { entries -> updateState { it.copy(interruptions = entries.toImmutableList()) } }
    }

    /**
     * Joins the call once the microphone is granted and attends it until it ends. A failure stays
     * in the state until the call is hung up.
     */
    internal suspend fun runCall(callData: ElementCallData, attempt: ElementCallAnalyticsReporter) {
        // Suspends until the first non-null answer. A refusal is reported and shown as a failure
        // without joining, and the job then waits for hangUp.
        if (microphonePermission.filterNotNull().first().not()) {
            attempt.permissionRefused()
            return fail(ElementCallFailure.MicrophoneRefused)
        }
        // These three steps happen only after the microphone is granted. The callback given to the
        // focus request mutes the microphone through setMicrophoneMuted.
        platform.startForegroundService()
        audioFocus.requestAudioFocus { setMicrophoneMuted(true) }
        updateState { it.copy(connection = ElementCallConnection.Joining) }
        // The kind of call follows the room's; a room that does not say in time gets a group call.
        val isDm = withTimeoutOrNull(ROOM_CONTEXT_TIMEOUT) {
            roomContextProvider.roomContext(callData.roomId).filterNotNull().firstOrNull()
        }?.isDm == true
        attempt.attempted(callKindOf(isDm))
        // Preferences are read once per join, so a format or codec change made during a call
        // applies only to the next one.
        val prefs = storedPreferences.value.value
        // If the room cannot be opened, nothing has been acquired yet, so this return needs no
        // cleanup.
        val room = rtcClient.room(callData.roomId.value, prefs.membershipFormat).getOrElse {
            attempt.failed(FailureReport.ROOM_NOT_OPENED)
            return fail(it.toFailure())
        }
        // The outer finally always shuts the room down, and the inner one always leaves and closes
        // the call. The call's cleanup therefore runs before the room's, on failure, on an early
        // return and on cancellation alike.
        try {
            val rtcCall = room.joinCall(callKind(callData, isDm)).getOrElse {
                attempt.failed(FailureReport.joinFailed(it))
                return fail(it.toFailure())
            }
            // Stored so the hand and reaction setters can reach the joined call.
            this.rtcCall = rtcCall
            lifecycleListener.onCallJoined(callData)
            try {
                val session = rtcCall.connectMedia(options.isSfuFallbackEnabled, prefs.videoCodec).getOrElse {
                    attempt.failed(FailureReport.MEDIA_NOT_ATTACHED)
                    return fail(it.toFailure())
                }
                attend(callData, rtcCall, session, attempt)
            } finally {
                // A call started meanwhile keeps its own.
                if (this.rtcCall === rtcCall) this.rtcCall = null
                // finish cancels the job, so without NonCancellable the suspending leave would be
                // cancelled at once. leave is skipped when the engine already reports Ended.
                withContext(NonCancellable) {
                    if (rtcCall.status.value !is MatrixRtcCallStatus.Ended) rtcCall.leave()
                    rtcCall.close()
                }
            }
        } finally {
            // Runs after the call's own cleanup, and also when the join itself failed.
            withContext(NonCancellable) { room.shutdown() }
        }
    }

    /** Publishes the microphone, follows the call's media until the call ends, and ends it. */
    private suspend fun attend(
        callData: ElementCallData,
        rtcCall: MatrixRtcCall,
        session: MatrixRtcMediaSession,
        attempt: ElementCallAnalyticsReporter,
    ) {
        // Publishing the session first enables the media setters, and it makes setMicrophoneMuted
        // go to the session from this point on.
        mediaSession.value = session
        // A video call asks for the loudspeaker, and an audio call does not.
        audioDeviceController.start(preferLoudspeaker = !callData.isAudioCall)
        try {
            coroutineScope {
                // Read before the followers run: they soon show the engine's yet unpublished, muted microphone.
                val isMuted = _state.value?.isMicrophoneMuted == true
                // The followers start before publication, so the session's updates are observed
                // from the first one.
                val following = launch { follow(callData, rtcCall, session, attempt) }
                // A failed publication is logged and reported but does not end the call.
                session.publishMicrophone(muted = isMuted)
                    .onSuccess { attempt.microphonePublished(rtcCall.memberCount.value) }
                    .onFailure {
                        Timber.w(it, "ElementCall: the microphone is not published")
                        attempt.failed(FailureReport.MICROPHONE_NOT_PUBLISHED)
                    }
                // Suspends until the engine reports Ended. The followers are cancelled first so
                // they stop writing state while ended() sets the final connection.
                val end = rtcCall.status.filterIsInstance<MatrixRtcCallStatus.Ended>().first().reason
                following.cancel()
                ended(end, attempt)
            }
        } finally {
            // compareAndSet leaves a newer call's session in place if one was stored meanwhile.
            mediaSession.compareAndSet(session, null)
            audioDeviceController.stop()
            // callJob is usually already cancelled here, so NonCancellable lets disconnect and
            // close run to completion.
            withContext(NonCancellable) {
                session.disconnect()
                session.close()
            }
        }
    }

    /**
     * All collectors are children of one coroutineScope. The function never returns on its own,
     * and attend's single cancel of its job stops every one of them.
     */
    private suspend fun follow(
        callData: ElementCallData,
        rtcCall: MatrixRtcCall,
        session: MatrixRtcMediaSession,
        attempt: ElementCallAnalyticsReporter,
    ): Unit = coroutineScope {
        launch { observeStatus(rtcCall, attempt) }
        launch { MemberCountObserver(rtcCall, this@DefaultElementCallController)() }
        launch { MicrophoneMutedObserver(session, this@DefaultElementCallController).observe() }
        launch { AudioTestToneObserver(session, this@DefaultElementCallController).observe() }
        launch { ReceiveStatsObserver(session, this@DefaultElementCallController).observe() }
        launch { JoinDevicesObserver(this@DefaultElementCallController)() }
        launch { SelectedDeviceObserver(this@DefaultElementCallController)() }
        launch { observeLocalTile(session) }
        launch { observeTiles(session) }
        launch { observeAudioLevels(session) }
        launch { observeInterruptions(session) }
        launch { observeCameraEnabled(session) }
        launch { observeFrontCamera(session) }
        launch { observeScreenSharing(session) }
        launch { observeUnableToDecrypt(session, this) }
        launch { observeCallEvents(this, session, attempt) }
        // Nothing is sent until the UI has set a value, and each later change is forwarded as it
        // comes.
        launch { rankingThreshold.filterNotNull().collect { session.setRankingThreshold(it) } }
        launch { composedTiles.filterNotNull().collect { session.setComposedTiles(it) } }
        launch { detailWindow.filterNotNull().collect { session.setDetailWindow(it) } }
        // The earpiece blanks the screen only while the call screen is up.
        launch { MaximizedStateFlow(state).distinctUntilChanged().collect { audioDeviceController.setProximityBlankingAllowed(it) } }
        // A video call turns the camera on once it is granted.
        if (!callData.isAudioCall) {
            launch {
                // A null state or a false flag keeps waiting; if permission never arrives, the
                // wait ends only when the followers are cancelled.
                state.first { it?.isCameraPermissionGranted == true }
                session.setCameraEnabled(true).onFailure { Timber.w(it, "ElementCall: the camera is not published") }
            }
        }
    }

    /** Follows the engine's status into the connection, the ringback and the analytics. */
    internal fun statusCollector(attempt: ElementCallAnalyticsReporter, rtcCall: MatrixRtcCall) = FlowCollector<MatrixRtcCallStatus> { status ->
        Timber.i("ElementCall: status $status")
        // Every status, Ended included, reaches analytics before any state change.
        attempt.status(status, rtcCall.memberCount.value)
        // The ringback loops only while Calling is in its Ringing phase; any other status,
        // including a later Calling phase, stops the loop.
        val isRinging = status is MatrixRtcCallStatus.Calling && status.ring is MatrixRtcRingPhase.Ringing
        if (isRinging) soundEffectRenderer?.startLoop(CallSoundEffect.RINGBACK) else soundEffectRenderer?.stopLoop()
        // Ended returns without touching the state, because attend handles the end through
        // ended().
        val connection = when (status) {
            is MatrixRtcCallStatus.Calling -> ElementCallConnection.Calling(status.callee, isRinging)
            MatrixRtcCallStatus.Connecting -> ElementCallConnection.ConnectingMedia
            is MatrixRtcCallStatus.Connected -> ElementCallConnection.Connected
            is MatrixRtcCallStatus.Ended -> return@FlowCollector
        }
        // Only Connected carries a start time; any other status keeps the previous
        // connectedAtElapsedMs, so the timer start survives a later Connecting.
        val connectedAt = (status as? MatrixRtcCallStatus.Connected)?.let { platform.elapsedRealtimeAt(it.sinceMs) }
        updateState { it.copy(connection = connection, connectedAtElapsedMs = connectedAt ?: it.connectedAtElapsedMs) }
    }

    /**
     * The call is over for [end]: a lost connection or an unsent ring stays on screen until it is
     * closed; any other end plays its sound, if it has one, and closes the call.
     */
    private suspend fun ended(end: MatrixRtcCallEnd, attempt: ElementCallAnalyticsReporter) {
        Timber.i("ElementCall: the call ended, $end")
        attempt.callOver(end)
        // Kept for finish, which passes it to the lifecycle listener instead of the default LEFT.
        endReason = end.toEndReason()
        // Both policies are silenced before any end sound, so no join, leave or hand sound follows
        // the end.
        joinLeaveSoundPolicy.silence()
        raisedHandSoundPolicy.silence()
        soundEffectRenderer?.stopLoop()
        // The failure and RingNotSent branches leave callJob set and the snapshot on screen until
        // the user hangs up; only the else branch finishes by itself.
        when (end) {
            is MatrixRtcCallEnd.ConnectionClosed -> fail(ElementCallFailure.ConnectionLost(end.reason))
            // The callee is carried over only when the current connection is Calling; otherwise it
            // is null.
            MatrixRtcCallEnd.RingNotSent -> updateState {
                it.copy(connection = ElementCallConnection.RingNotSent((it.connection as? ElementCallConnection.Calling)?.callee))
            }
            else -> {
                updateState { it.copy(connection = ElementCallConnection.Ended) }
                // The end sound is started before finish releases the renderer. Declined and
                // Unanswered are the only ends that have one.
                end.endSound()?.let { soundEffectRenderer?.playToEnd(it) }
                // Called from inside the job, job.cancel marks this coroutine itself. The finally
                // blocks in attend and runCall then run as it unwinds.
                finish()
            }
        }
    }

    /**
     * Only the state changes here; the service, audio focus and renderer are kept until hangUp
     * reaches finish.
     */
    private fun fail(failure: ElementCallFailure) {
        Timber.w("ElementCall: the call failed, ${failure.logText()}")
        updateState { it.copy(connection = ElementCallConnection.Failed(failure)) }
    }

    /** Closes the running call: its coroutines stop, leaving the call on their way out. */
    private fun finish() {
        // Fields are reset before the job is cancelled, so the unwinding coroutines see no state
        // and no renderer.
        val job = callJob ?: return
        callJob = null
        val callData = _state.value?.callData
        // Reports a user-side close with a null end; after an engine end, the reporter was already
        // told in ended().
        attempt?.callOver(null)
        attempt = null
        joinLeaveSoundPolicy.silence()
        raisedHandSoundPolicy.silence()
        soundEffectRenderer?.release()
        soundEffectRenderer = null
        keySpells.clear()
        platform.stopForegroundService()
        audioFocus.releaseAudioFocus()
        _isInPictureInPicture.value = false
        _pictureInPictureSource.value = null
        _pictureInPictureEntry.value = null
        // The state becomes null before cancellation, so later updateState calls from unwinding
        // coroutines do nothing.
        _state.value = null
        job.cancel()
        // With no end reason recorded, a hang-up reports LEFT.
        callData?.let { lifecycleListener.onCallEnded(it, endReason ?: ElementCallEndReason.LEFT) }
    }

    /**
     * Example: a starting direct audio call with a 30-second ringLifetime gives Direct(Ring(AUDIO,
     * 30000)). A joiner gets Direct(null), and a null ringLifetime gives a null lifetime.
     */
    private fun callKind(callData: ElementCallData, isDm: Boolean): MatrixRtcCallKind {
        val intent = if (callData.isAudioCall) MatrixRtcCallIntent.AUDIO else MatrixRtcCallIntent.VIDEO
        val lifetimeMs = options.ringLifetime?.inWholeMilliseconds?.toULong()
        // Only the one starting the call rings or notifies the others.
        return if (isDm) {
            MatrixRtcCallKind.Direct(MatrixRtcRing(intent, lifetimeMs).takeIf { callData.isStartingCall })
        } else {
            MatrixRtcCallKind.Group(MatrixRtcGroupNotify(intent, lifetimeMs).takeIf { callData.isStartingCall })
        }
    }

    internal fun playJoinLeaveSound(sound: CallSoundEffect, memberId: String, participantCount: Int) {
        // The local member never triggers its own sound, and the policy decides from the
        // participant count and the current elapsed time.
        if (memberId == mediaSession.value?.localMemberId) return
        if (joinLeaveSoundPolicy.shouldPlay(sound, participantCount, platform.elapsedRealtimeMs())) soundEffectRenderer?.play(sound)
    }

    internal fun playRaisedHandSound(memberId: String) {
        if (memberId == mediaSession.value?.localMemberId) return
        // A direct room counts as one-to-one for the policy, and a null state counts as not
        // one-to-one.
        if (raisedHandSoundPolicy.shouldPlay(isOneToOne = _state.value?.isDm == true, atMs = platform.elapsedRealtimeMs())) {
            soundEffectRenderer?.play(CallSoundEffect.RAISE_HAND)
        }
    }

    /**
     * Starts waiting on the keys of each member in [requires] that is not awaited yet; a member whose
     * keys came is no longer awaited, nor marked as missing them.
     */
    internal fun reconcileKeySpells(scope: CoroutineScope, requires: Set<String>) {
        (keySpells.keys - requires).forEach { keySpells.remove(it)?.cancel() }
        // Example: awaited {a, b} and requires {b, c}. The wait for a is cancelled, missing marks
        // outside {b, c} are dropped, and only c gets a new wait in the given scope. Calling again
        // with the same set launches nothing.
        updateState { it.copy(membersMissingKeys = it.membersMissingKeys.filter { member -> member in requires }.toImmutableSet()) }
        (requires - keySpells.keys).forEach { memberId -> keySpells[memberId] = scope.launch { reconcileKeySpells(memberId) } }
    }

    /** Shows a reaction, when reactions are shown, after its spread, with its sound when those are played. */
    internal fun receiveReaction(scope: CoroutineScope, event: MatrixRtcCallEvent.Reaction, localMemberId: String?) {
        // Preferences are read at receipt, so turning reactions off drops later ones but not those
        // already launched.
        val prefs = storedPreferences.value.value
        if (!prefs.showsReactions) return
        // The id is resolved against the current snapshot; an unknown member or a null state drops
        // the reaction with a warning.
        val userId = _state.value?.userIdOf(event.memberId, localMemberId.orEmpty())
        if (userId == null) {
            Timber.w("ElementCall: a reaction from ${event.memberId}, who is not in the call")
            return
        }
        // The spread is a random delay drawn from the platform for each reaction.
        val reaction = MatrixRtcReaction(reactionIds.incrementAndGet(), event.memberId, UserId(userId), event.emoji, platform.reactionSpread())
        scope.launch { receiveReaction(reaction.spread, prefs.playsReactionSounds, event, reaction) }
    }

    override fun setMaximized(maximized: Boolean) = updateState { it.copy(isMaximized = maximized) }

    override fun setInPictureInPicture(isInPictureInPicture: Boolean) {
        _isInPictureInPicture.value = isInPictureInPicture
    }

    override fun setPictureInPictureSource(source: ElementCallWindowRect?) {
        _pictureInPictureSource.value = source
    }

    override fun setPictureInPictureEntry(entry: ElementCallWindowRect?) {
        _pictureInPictureEntry.value = entry
    }

    override fun setMicrophonePermissionGranted(granted: Boolean) {
        updateState { it.copy(isMicrophonePermissionGranted = granted) }
        // The state always shows the latest answer, but only the first answer of a call is stored
        // here. A later change therefore never re-gates or unblocks runCall.
        if (microphonePermission.value == null) microphonePermission.value = granted
    }

    override fun setCameraPermissionGranted(granted: Boolean) = updateState { it.copy(isCameraPermissionGranted = granted) }

    /** Before the media is connected, the choice is kept for the microphone's publication. */
    override fun setMicrophoneMuted(muted: Boolean) {
        val session = mediaSession.value
        // Before media, only the state records the choice; once a session exists, only the session
        // is told.
        if (session == null) updateState { it.copy(isMicrophoneMuted = muted) } else scope.launch { session.setMicrophoneMuted(muted) }
    }

    override fun setCameraEnabled(enabled: Boolean) {
        // Camera requests before media connects are dropped rather than queued.
        val session = mediaSession.value ?: return
        scope.launch { session.setCameraEnabled(enabled).onFailure { Timber.w(it, "ElementCall: the camera is not turned ${if (enabled) "on" else "off"}") } }
    }

    override fun switchCamera() {
        val session = mediaSession.value ?: return
        scope.launch { session.switchCamera().onFailure { Timber.w(it, "ElementCall: the camera is not switched") } }
    }

    /**
     * A null session makes this a no-op.
     */
    override fun setAudioTestToneEnabled(enabled: Boolean) {
        mediaSession.value?.setAudioTestToneEnabled(enabled)
    }

    override fun selectAudioDevice(device: CallAudioDevice) = audioDeviceController.select(device)

    /** The capture needs the foreground service to run as a media projection before it starts. */
    override fun setScreenShareEnabled(token: MatrixRtcScreenCaptureToken?) {
        val session = mediaSession.value ?: return
        // A stop request is always let through, even with sharing disabled in the options.
        if (token != null && !options.isScreenSharingEnabled) {
            Timber.w("ElementCall: screen sharing is off")
            return
        }
        scope.launch {
            if (token != null) platform.startForegroundService(isProjecting = true)
            val result = session.setScreenShareEnabled(token != null, token)
            result.onFailure { Timber.w(it, "ElementCall: screen sharing is not ${if (token != null) "started" else "stopped"}") }
            // Example: a start that fails, or any stop, returns the service to non-projecting; a
            // successful start leaves it projecting.
            if (token == null || result.isFailure) platform.startForegroundService(isProjecting = false)
        }
    }

    override fun setHandRaised(raised: Boolean) {
        val rtcCall = rtcCall ?: return
        scope.launch { setHandRaised(raised, rtcCall) }
    }

    override fun dismissHandRequestFailure() = updateState { it.copy(handRequestFailure = null) }

    override fun sendReaction(kind: MatrixRtcReactionKind) {
        val rtcCall = rtcCall ?: return
        scope.launch { sendReaction(rtcCall, kind) }
    }

    override fun setShowsReactions(shows: Boolean) = storedPreferences.setShowsReactions(shows)

    override fun setPlaysReactionSounds(plays: Boolean) = storedPreferences.setPlaysReactionSounds(plays)

    override fun setSoundEffectsVolume(volume: Float) {
        // The stored setter returns the value the renderer applies; without a running call, the
        // level is only stored.
        soundEffectRenderer?.setVolume(storedPreferences.setSoundEffectsVolume(volume))
    }

    override fun playSoundEffectsVolumeSample() {
        // The join sound serves as the sample, played at the renderer's current volume. Without a
        // running call, nothing plays.
        soundEffectRenderer?.play(CallSoundEffect.JOIN)
    }

    override fun setMembershipFormat(format: MatrixRtcMembershipFormat) = storedPreferences.setMembershipFormat(format)

    override fun setVideoCodec(codec: MatrixRtcVideoCodec) = storedPreferences.setVideoCodec(codec)

    /**
     * These setters only record values, which follow forwards to the session once media is
     * connected.
     */
    override fun setRankingThreshold(tiles: Int) {
        rankingThreshold.value = tiles
    }

    override fun setComposedTiles(tileIds: Set<MatrixRtcTileId>) {
        composedTiles.value = tileIds
    }

    override fun setDetailWindow(window: MatrixRtcDetailWindow) {
        detailWindow.value = window
    }

    override fun setVideoConstraints(memberId: String, kind: MatrixRtcStreamKind, constraints: MatrixRtcVideoConstraints) {
        val session = mediaSession.value ?: return
        scope.launch { session.setVideoConstraints(memberId, kind, constraints).onFailure { Timber.w(it, "ElementCall: the video of $memberId is not constrained") } }
    }

    override fun videoFrames(memberId: String, kind: MatrixRtcStreamKind): Flow<MatrixRtcVideoFrame> = flow {
        // The flow is cold and, for each collection, waits for the first session, then mirrors
        // that session's frames; a later call's session is not picked up by the same collection.
        emitAll(mediaSession.filterNotNull().first().videoFrames(memberId, kind))
    }

    override fun reportConnectivity(isOnline: Boolean) = rtcClient.reportConnectivity(isOnline)

    /** Hangs up and stops for good; the call's way out still runs. */
    override fun close() {
        // After the scope is cancelled, the controller cannot start another call.
        hangUp()
        scope.cancel()
    }

    companion object {
        /** How long a member's media keys may stay away before the member is marked as missing them. */
        val KEYS_MISSING_AFTER: Duration = 10.seconds

        /** How long the join waits for the room to tell whether it is a direct chat. */
        private val ROOM_CONTEXT_TIMEOUT: Duration = 2.seconds

        /**
         * Sizes the extra buffer of the reactions flow.
         */
        private const val REACTION_BUFFER = 64
    }
}

/** The failure that the call shows for an error of its join. */
private fun Throwable.toFailure(): ElementCallFailure = when (this) {
    is MatrixRtcJoinException.TimedOut -> ElementCallFailure.JoinTimedOut
    is MatrixRtcJoinException.Refused -> ElementCallFailure.JoinRefused(errcode)
    else -> ElementCallFailure.Other(message ?: toString(), isJoinFailure = true)
}

/** The sound to render when a call ends with the given reason, or null for a reason with no sound. */
private fun MatrixRtcCallEnd.endSound(): CallSoundEffect? = when (this) {
    // Only these two ends have a sound; every other end finishes silently.
    MatrixRtcCallEnd.Declined -> CallSoundEffect.DECLINED
    MatrixRtcCallEnd.Unanswered -> CallSoundEffect.TIMEOUT
    else -> null
}

/**
 * The Element user id behind a member roster id, or null when no roster entry matches.
 *
 * The local tile already carries its Element user id; remote tiles are looked up by roster id.
 */
private fun ElementCallSnapshot.userIdOf(memberId: String, localMemberId: String): String? =
    ownTile?.takeIf { memberId == localMemberId }?.userId?.value
        ?: roster.order.firstOrNull { it.id.memberId == memberId }?.userId?.value

/** Maps a core wall-clock start time back onto this monotonic clock, clamped so it never sits in the future. */
private fun ElementCallPlatform.elapsedRealtimeAt(epochMs: Long): Long {
    // Example: now is 100000, epochMs is 95000 and elapsed is 20000, so the age is 5000 and the
    // result is 15000. A start time ahead of the wall clock clamps to age 0, which gives the
    // current elapsed time.
    val ageMs = (currentTimeMs() - epochMs).coerceAtLeast(0L)
    return elapsedRealtimeMs() - ageMs
}

/** The best free-text description of a [ElementCallFailure], for the diagnostics log line. */
internal fun ElementCallFailure.logText(): String = when (this) {
    is ElementCallFailure.Other -> message ?: toString()
    else -> toString()
}
