/*
 * Adapts an engine call into the app's MatrixRtcCall. The room, slot, intent and member ids are
 * read from the engine once, at construction. Two coroutines on a supervisor scope then copy
 * membership snapshots and status updates into StateFlows, and each stops when its subscription
 * returns null. Actions such as connectMedia, reactions, hand raising and leaving turn engine
 * exceptions into failed Results, while cancellation still propagates. close cancels the followers
 * and then destroys the engine call.
 */
package io.element.android.call.impl.rtc

import android.content.Context
import io.element.android.call.api.ElementCallDispatchers
import io.element.android.call.api.rtc.MatrixRtcCall
import io.element.android.call.api.rtc.MatrixRtcCallIntent
import io.element.android.call.api.rtc.MatrixRtcCallStatus
import io.element.android.call.api.rtc.MatrixRtcLeaveReason
import io.element.android.call.api.rtc.MatrixRtcMediaSession
import io.element.android.call.api.rtc.MatrixRtcMembership
import io.element.android.call.api.rtc.MatrixRtcReactionKind
import io.element.android.call.api.rtc.MatrixRtcVideoCodec
import io.element.android.call.api.rtc.id.RoomId
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.gallarel.rtc.FfiLeaveSessionParams
import org.gallarel.rtc.MediaSessionConfig
import org.gallarel.rtc.RtcCall

/**
 * [MatrixRtcCall] over the engine's [RtcCall]; [members], [memberCount] and [status] follow the
 * engine's subscriptions until the call is over or closed.
 */
class RustMatrixRtcCall internal constructor(
    private val call: RtcCall,
    private val context: Context,
    private val dispatchers: ElementCallDispatchers,
) : MatrixRtcCall {
    /**
     * A supervisor scope, so a follower that fails is logged without stopping the other one.
     */
    private val scope = followerScope(dispatchers.io)

    override val roomId: RoomId = RoomId(call.roomId())
    override val slotId: String = call.slotId()
    override val intent: MatrixRtcCallIntent = call.callIntent().map()
    override val memberId: String = call.memberId()

    private val _members = MutableStateFlow(emptyList<MatrixRtcMembership>())
    override val members: StateFlow<List<MatrixRtcMembership>> = _members.asStateFlow()
    private val _memberCount = MutableStateFlow(0)
    override val memberCount: StateFlow<Int> = _memberCount.asStateFlow()
    /**
     * Seeded with the engine's current status, so the state has a real value before the first
     * update arrives.
     */
    private val _status = MutableStateFlow(call.status().map())
    override val status: StateFlow<MatrixRtcCallStatus> = _status.asStateFlow()

    init {
        scope.launch {
            // use closes the subscription when the loop ends, throws or is cancelled.
            call.subscribeMembershipSnapshots().use { subscription ->
                while (true) {
                    val snapshot = subscription.next() ?: break
                    _members.value = snapshot.map { it.map() }
                    // The count is asked of the engine at each snapshot rather than taken from the
                    // size of the list.
                    _memberCount.value = call.memberCount().toInt()
                }
            }
        }
        scope.launch {
            // The subscription ends after it has reported how the call ended.
            call.subscribeStatus().use { subscription ->
                while (true) _status.value = subscription.next()?.map() ?: break
            }
        }
    }

    override suspend fun connectMedia(
        isSfuFallbackEnabled: Boolean,
        videoCodec: MatrixRtcVideoCodec,
    ): Result<MatrixRtcMediaSession> = ffiResult {
        val session = call.connectMedia(MediaSessionConfig(stability = null, ownReconnectBudgetMs = null, sfuFallback = isSfuFallbackEnabled))
        RustMatrixRtcMediaSession(
            mediaSession = session,
            firstLocalState = session.localState() ?: session.nextLocalState(),
            videoCodec = videoCodec,
            capture = LocalMediaCapture(context),
            dispatchers = dispatchers,
        )
    }

    override suspend fun sendReaction(kind: MatrixRtcReactionKind): Result<Unit> = ffiResult {
        call.sendReaction(emoji = kind.emoji, name = kind.name)
        // Returning Unit gives the block the type Unit, whatever sendReaction returns.
        Unit
    }

    override suspend fun raiseHand(): Result<Unit> = ffiResult { call.raiseHand() }

    override suspend fun lowerHand(): Result<Unit> = ffiResult { call.lowerHand() }

    override suspend fun leave(reason: MatrixRtcLeaveReason?): Result<Unit> = ffiResult {
        // A null reason is passed to the engine as null.
        call.leave(FfiLeaveSessionParams(reason?.map()))
    }

    override fun close() {
        // The followers are cancelled before the engine call they read from is destroyed.
        scope.cancel()
        call.destroy()
    }
}
