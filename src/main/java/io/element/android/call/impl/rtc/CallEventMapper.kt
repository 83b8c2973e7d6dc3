/*
 * Converts values between the generated `org.gallarel.rtc` FFI types and the app's MatrixRtc
 * types, in both directions. Each conversion is a `map()` extension chosen by its receiver type.
 * Composite mappers call the smaller ones: call events use the stream-kind, key-rejection,
 * frame-encryption-state and diagnostic mappers; tiles use tile kind, connection state and
 * unable-to-decrypt; call status uses the private ring, media, loss-reason and call-end mappers.
 * Incoming events, status, tiles and stats become app types, while stream refs, tile ids, call
 * kinds, intents, membership format, leave reasons and video constraints go back as FFI types.
 * Integer widths change through `toInt`, `toLong` and `toUInt` along the way. Rotation degrees,
 * detail-window ranges and join errors have their own helpers, and no function keeps state between
 * calls.
 */
package io.element.android.call.impl.rtc

import io.element.android.call.api.rtc.MatrixRtcCallEnd
import io.element.android.call.api.rtc.MatrixRtcCallEvent
import io.element.android.call.api.rtc.MatrixRtcCallIntent
import io.element.android.call.api.rtc.MatrixRtcCallKind
import io.element.android.call.api.rtc.MatrixRtcCallStatus
import io.element.android.call.api.rtc.MatrixRtcConnectionLossReason
import io.element.android.call.api.rtc.MatrixRtcConnectionState
import io.element.android.call.api.rtc.MatrixRtcDetailWindow
import io.element.android.call.api.rtc.MatrixRtcFrameEncryptionDiagnostic
import io.element.android.call.api.rtc.MatrixRtcFrameEncryptionState
import io.element.android.call.api.rtc.MatrixRtcInterruptions
import io.element.android.call.api.rtc.MatrixRtcJoinException
import io.element.android.call.api.rtc.MatrixRtcKeyRejection
import io.element.android.call.api.rtc.MatrixRtcLeaveReason
import io.element.android.call.api.rtc.MatrixRtcLocalState
import io.element.android.call.api.rtc.MatrixRtcMediaPhase
import io.element.android.call.api.rtc.MatrixRtcMembership
import io.element.android.call.api.rtc.MatrixRtcMembershipFormat
import io.element.android.call.api.rtc.MatrixRtcReceiveStats
import io.element.android.call.api.rtc.MatrixRtcRingPhase
import io.element.android.call.api.rtc.MatrixRtcSignallingHealth
import io.element.android.call.api.rtc.MatrixRtcStreamKind
import io.element.android.call.api.rtc.MatrixRtcStreamRef
import io.element.android.call.api.rtc.MatrixRtcTile
import io.element.android.call.api.rtc.MatrixRtcTileId
import io.element.android.call.api.rtc.MatrixRtcTileKind
import io.element.android.call.api.rtc.MatrixRtcTileRef
import io.element.android.call.api.rtc.MatrixRtcTileRoster
import io.element.android.call.api.rtc.MatrixRtcUnableToDecrypt
import io.element.android.call.api.rtc.MatrixRtcVideoConstraints
import io.element.android.call.api.rtc.id.UserId
import org.gallarel.rtc.FfiCallEnd
import org.gallarel.rtc.FfiCallEvent
import org.gallarel.rtc.FfiCallIntent
import org.gallarel.rtc.FfiCallKind
import org.gallarel.rtc.FfiCallStatus
import org.gallarel.rtc.FfiCallTile
import org.gallarel.rtc.FfiConnectionLossReason
import org.gallarel.rtc.FfiConnectionState
import org.gallarel.rtc.FfiFrameEncryptionDiagnostic
import org.gallarel.rtc.FfiFrameEncryptionState
import org.gallarel.rtc.FfiGroupNotify
import org.gallarel.rtc.FfiInterruptions
import org.gallarel.rtc.FfiKeyRejection
import org.gallarel.rtc.FfiLeaveReason
import org.gallarel.rtc.FfiLocalState
import org.gallarel.rtc.FfiMediaConstraints
import org.gallarel.rtc.FfiMediaPhase
import org.gallarel.rtc.FfiMembershipFormat
import org.gallarel.rtc.FfiReceiveStats
import org.gallarel.rtc.FfiRingConfig
import org.gallarel.rtc.FfiRingPhase
import org.gallarel.rtc.FfiSignallingHealth
import org.gallarel.rtc.FfiStreamKind
import org.gallarel.rtc.FfiStreamRef
import org.gallarel.rtc.FfiStreamStats
import org.gallarel.rtc.FfiTileId
import org.gallarel.rtc.FfiTileKind
import org.gallarel.rtc.FfiTileRef
import org.gallarel.rtc.FfiTileRoster
import org.gallarel.rtc.FfiUnableToDecrypt
import org.gallarel.rtc.FfiVideoDetail
import org.gallarel.rtc.FfiVideoRotation
import org.gallarel.rtc.JoinedMembership
import org.gallarel.rtc.MatrixRtcFfiException

/*
 * Pure mappers between the FFI `org.gallarel.rtc.*` types and the hand-written
 * [MatrixRtcCallEvent]-family.
 */

internal fun FfiKeyRejection.map(): MatrixRtcKeyRejection = when (this) {
    is FfiKeyRejection.Cleartext -> MatrixRtcKeyRejection.Cleartext
    is FfiKeyRejection.SenderNotConfirmed -> MatrixRtcKeyRejection.SenderNotConfirmed
    is FfiKeyRejection.UnverifiableDevice -> MatrixRtcKeyRejection.UnverifiableDevice
    is FfiKeyRejection.RoomMismatch -> MatrixRtcKeyRejection.RoomMismatch(
        claimed = claimed,
    )
    is FfiKeyRejection.SenderMismatch -> MatrixRtcKeyRejection.SenderMismatch(
        expected = expected,
        actual = actual,
    )
    is FfiKeyRejection.DeviceMismatch -> MatrixRtcKeyRejection.DeviceMismatch(
        expected = expected,
        actual = actual,
    )
}

/**
 * Each key index is turned into an Int and masked to the low 16 bits, so results fall in 0..65535.
 * This is wider than the 8-bit mask used for KeyImported and KeyDiscarded below. A value that
 * reaches the mask as -1 comes out as 65535, not 255.
 */
internal fun FfiFrameEncryptionDiagnostic.map(): MatrixRtcFrameEncryptionDiagnostic = when (this) {
    is FfiFrameEncryptionDiagnostic.NotApplicable -> MatrixRtcFrameEncryptionDiagnostic.NotApplicable
    is FfiFrameEncryptionDiagnostic.NoKeyInstalled -> MatrixRtcFrameEncryptionDiagnostic.NoKeyInstalled
    is FfiFrameEncryptionDiagnostic.KeysInstalled -> MatrixRtcFrameEncryptionDiagnostic.KeysInstalled(
        keyIndices = keyIndices.map { it.toInt() and 0xFFFF },
    )
}

/**
 * Key indices here are masked to the low 8 bits, so they fall in 0..255 (a signed -1 reads as
 * 255). In KeyDiscarded, a null index, sender or device stays null instead of being masked.
 */
internal fun FfiCallEvent.map(): MatrixRtcCallEvent = when (this) {
    is FfiCallEvent.ParticipantJoined -> MatrixRtcCallEvent.ParticipantJoined(
        memberId = memberId,
        userId = UserId(userId),
        participantCount = participantCount.toInt(),
    )
    is FfiCallEvent.ParticipantLeft -> MatrixRtcCallEvent.ParticipantLeft(
        memberId = memberId,
        participantCount = participantCount.toInt(),
    )
    is FfiCallEvent.StreamStarted -> MatrixRtcCallEvent.StreamStarted(
        memberId = memberId,
        kind = kind.map(),
    )
    is FfiCallEvent.StreamStopped -> MatrixRtcCallEvent.StreamStopped(
        memberId = memberId,
        kind = kind.map(),
    )
    is FfiCallEvent.StreamMuted -> MatrixRtcCallEvent.StreamMuted(
        memberId = memberId,
        kind = kind.map(),
    )
    is FfiCallEvent.StreamUnmuted -> MatrixRtcCallEvent.StreamUnmuted(
        memberId = memberId,
        kind = kind.map(),
    )
    is FfiCallEvent.KeyImported -> MatrixRtcCallEvent.KeyImported(
        memberId = memberId,
        keyIndex = keyIndex.toInt() and 0xFF,
    )
    is FfiCallEvent.KeyDiscarded -> MatrixRtcCallEvent.KeyDiscarded(
        memberId = memberId,
        keyIndex = keyIndex?.toInt()?.and(0xFF),
        senderUserId = senderUserId?.let { UserId(it) },
        senderDeviceId = senderDeviceId,
        reason = reason.map(),
    )
    is FfiCallEvent.FrameEncryptionState -> MatrixRtcCallEvent.FrameEncryption(
        memberId = memberId,
        state = state.map(),
        diagnostic = diagnostic.map(),
    )
    is FfiCallEvent.UnknownParticipant -> MatrixRtcCallEvent.UnknownParticipant(
        identity = identity,
    )
    is FfiCallEvent.HandRaised -> MatrixRtcCallEvent.HandRaised(
        memberId = memberId,
    )
    is FfiCallEvent.HandLowered -> MatrixRtcCallEvent.HandLowered(
        memberId = memberId,
    )
    is FfiCallEvent.Reaction -> MatrixRtcCallEvent.Reaction(
        memberId = memberId,
        emoji = emoji,
        name = name,
        sound = sound,
    )
}

/**
 * senderDeviceId lands in `deviceId`, and `sender` is wrapped as a UserId.
 */
internal fun JoinedMembership.map(): MatrixRtcMembership = MatrixRtcMembership(
    memberId = memberId,
    userId = UserId(sender),
    deviceId = senderDeviceId,
    application = application,
)

/**
 * Exhaustive `when` over the FFI enum with no `else` branch. If either enum gains a constant, this
 * stops compiling until a branch is added. That keeps both sides in lockstep instead of silently
 * picking a default.
 */
internal fun FfiFrameEncryptionState.map(): MatrixRtcFrameEncryptionState = when (this) {
    FfiFrameEncryptionState.OK -> MatrixRtcFrameEncryptionState.OK
    FfiFrameEncryptionState.MISSING_KEY -> MatrixRtcFrameEncryptionState.MISSING_KEY
    FfiFrameEncryptionState.DECRYPTION_FAILED -> MatrixRtcFrameEncryptionState.DECRYPTION_FAILED
    FfiFrameEncryptionState.ENCRYPTION_FAILED -> MatrixRtcFrameEncryptionState.ENCRYPTION_FAILED
    FfiFrameEncryptionState.INTERNAL_ERROR -> MatrixRtcFrameEncryptionState.INTERNAL_ERROR
}

/**
 * Each counter is copied field by field, unsigned ones as signed Longs, with no unit conversion or
 * derived ratio, so any loss rate must be computed by the caller.
 */
internal fun FfiReceiveStats.map(): MatrixRtcReceiveStats = MatrixRtcReceiveStats(
    packetsReceived = packetsReceived.toLong(),
    packetsLost = packetsLost,
    bytesReceived = bytesReceived.toLong(),
    jitter = jitter,
    framesDecoded = framesDecoded.toLong(),
    framesDropped = framesDropped.toLong(),
    totalSamplesReceived = totalSamplesReceived.toLong(),
    concealedSamples = concealedSamples.toLong(),
    silentConcealedSamples = silentConcealedSamples.toLong(),
    concealmentEvents = concealmentEvents.toLong(),
)

/**
 * Used by the stream events in FfiCallEvent.map() and by FfiStreamStats.map(). The reverse mapper
 * below must list the same five kinds so a kind survives a round trip unchanged.
 */
internal fun FfiStreamKind.map(): MatrixRtcStreamKind = when (this) {
    FfiStreamKind.MICROPHONE -> MatrixRtcStreamKind.MICROPHONE
    FfiStreamKind.CAMERA -> MatrixRtcStreamKind.CAMERA
    FfiStreamKind.SCREEN_SHARE -> MatrixRtcStreamKind.SCREEN_SHARE
    FfiStreamKind.SCREEN_SHARE_AUDIO -> MatrixRtcStreamKind.SCREEN_SHARE_AUDIO
    FfiStreamKind.DATA -> MatrixRtcStreamKind.DATA
}

/**
 * Outgoing counterpart of the mapper above. MatrixRtcStreamRef.map() and anything sending a stream
 * kind to the engine go through it.
 */
internal fun MatrixRtcStreamKind.map(): FfiStreamKind = when (this) {
    MatrixRtcStreamKind.MICROPHONE -> FfiStreamKind.MICROPHONE
    MatrixRtcStreamKind.CAMERA -> FfiStreamKind.CAMERA
    MatrixRtcStreamKind.SCREEN_SHARE -> FfiStreamKind.SCREEN_SHARE
    MatrixRtcStreamKind.SCREEN_SHARE_AUDIO -> FfiStreamKind.SCREEN_SHARE_AUDIO
    MatrixRtcStreamKind.DATA -> FfiStreamKind.DATA
}

/**
 * Tile kinds are only PERSON and SCREEN_SHARE. A person's camera and a screen share from the same
 * member therefore form two distinct tile ids.
 */
internal fun FfiTileKind.map(): MatrixRtcTileKind = when (this) {
    FfiTileKind.PERSON -> MatrixRtcTileKind.PERSON
    FfiTileKind.SCREEN_SHARE -> MatrixRtcTileKind.SCREEN_SHARE
}

/**
 * Inverse of the tile-kind mapper above. It is used when a MatrixRtcTileId is sent back as an
 * FfiTileId.
 */
internal fun MatrixRtcTileKind.map(): FfiTileKind = when (this) {
    MatrixRtcTileKind.PERSON -> FfiTileKind.PERSON
    MatrixRtcTileKind.SCREEN_SHARE -> FfiTileKind.SCREEN_SHARE
}

/**
 * Builds the app tile id from the FFI one. Together with the reverse mapper below, a tile id
 * round-trips with the same memberId and kind.
 */
internal fun FfiTileId.map(): MatrixRtcTileId = MatrixRtcTileId(
    memberId = memberId,
    kind = kind.map(),
)

/**
 * Outgoing tile id, used when the app refers to a tile, such as one it wants detail for. memberId
 * is copied as is, and kind goes through MatrixRtcTileKind.map().
 */
internal fun MatrixRtcTileId.map(): FfiTileId = FfiTileId(
    memberId = memberId,
    kind = kind.map(),
)

/**
 * hero passes through as is.
 */
internal fun FfiTileRef.map(): MatrixRtcTileRef = MatrixRtcTileRef(
    id = id.map(),
    userId = UserId(userId),
    isHero = hero,
)

/**
 * The id is built from the tile's own memberId and kind, since there is no nested FfiTileId here.
 * Null hand-raise fields and a null unableToDecrypt stay null rather than becoming zero.
 */
internal fun FfiCallTile.map(): MatrixRtcTile = MatrixRtcTile(
    id = MatrixRtcTileId(memberId = memberId, kind = kind.map()),
    userId = UserId(userId),
    deviceId = deviceId,
    isHero = hero,
    hasVideo = hasVideo,
    isMicrophoneMuted = microphoneMuted,
    isSpeaking = speaking,
    handRaisedAtMs = handRaisedAtMs?.toLong(),
    handRaisedPosition = handRaisedPosition?.toInt(),
    connection = connection.map(),
    unableToDecrypt = unableToDecrypt?.map(),
)

/**
 * The roster has two parts. `order` is a list of lightweight tile refs in the engine's sequence.
 * `detail` is a map from tile id to full tile built from the FFI detail list.
 */
internal fun FfiTileRoster.map(): MatrixRtcTileRoster {
    // The right-hand `order` still reads the receiver's property, because the local val is not in
    // scope inside its own initializer. Each ref goes through FfiTileRef.map().
    val order = order.map { it.map() }
    // `associateBy` keys each mapped tile by its id, and a later tile with the same memberId and
    // kind replaces an earlier one. For example, two detail entries for ("m1", PERSON) leave one
    // map entry, the last. `order` may also list ids that have no entry in `detail`; this code
    // does not check.
    return MatrixRtcTileRoster(
        order = order,
        detail = detail.map { it.map() }.associateBy { it.id },
    )
}

/**
 * Reachable carries nothing. Unreachable keeps its sinceMs, widened to Long.
 */
internal fun FfiSignallingHealth.map(): MatrixRtcSignallingHealth = when (this) {
    is FfiSignallingHealth.Reachable -> MatrixRtcSignallingHealth.Reachable
    is FfiSignallingHealth.Unreachable -> MatrixRtcSignallingHealth.Unreachable(sinceMs.toLong())
}

/**
 * The signalling health goes through FfiSignallingHealth.map(). The member collections and the
 * unmappable and unableToDecrypt values pass through without conversion. The FFI's
 * ownMembershipLapsed becomes isOwnMembershipLapsed.
 */
internal fun FfiInterruptions.map(): MatrixRtcInterruptions = MatrixRtcInterruptions(
    signalling = signalling.map(),
    isOwnMembershipLapsed = ownMembershipLapsed,
    ownMedia = ownMedia.map(),
    membersReconnecting = membersReconnecting,
    membersUnreachable = membersUnreachable,
    unableToDecrypt = unableToDecrypt,
    unmappable = unmappable,
)

/**
 * Per-tile connection state, reached through FfiCallTile.map() for each tile's `connection`.
 */
internal fun FfiConnectionState.map(): MatrixRtcConnectionState = when (this) {
    FfiConnectionState.CONNECTED -> MatrixRtcConnectionState.CONNECTED
    FfiConnectionState.CONNECTING -> MatrixRtcConnectionState.CONNECTING
    FfiConnectionState.RECONNECTING -> MatrixRtcConnectionState.RECONNECTING
    FfiConnectionState.UNREACHABLE -> MatrixRtcConnectionState.UNREACHABLE
}

/**
 * Reached only through a tile's `unableToDecrypt`, which FfiCallTile.map() maps only when it is
 * non-null.
 */
internal fun FfiUnableToDecrypt.map(): MatrixRtcUnableToDecrypt = when (this) {
    FfiUnableToDecrypt.MISSING_KEY -> MatrixRtcUnableToDecrypt.MISSING_KEY
    FfiUnableToDecrypt.BAD_KEY -> MatrixRtcUnableToDecrypt.BAD_KEY
    FfiUnableToDecrypt.NOT_ENCRYPTED -> MatrixRtcUnableToDecrypt.NOT_ENCRYPTED
}

/**
 * The nested tile goes through FfiCallTile.map().
 */
internal fun FfiLocalState.map(): MatrixRtcLocalState = MatrixRtcLocalState(
    tile = tile.map(),
    isScreenSharing = isScreenSharing,
)

/** Project a [MatrixRtcDetailWindow] to a `(start, count)` pair; empty ranks give `(0, 0)`. */
internal fun MatrixRtcDetailWindow.rankRange(): Pair<UInt, UInt> =
    if (ranks.isEmpty()) 0u to 0u else ranks.first.toUInt() to (ranks.last - ranks.first + 1).toUInt()

/**
 * Outgoing stream ref. It mirrors FfiStreamStats.map(), which builds the app-side ref from the
 * same memberId and kind.
 */
internal fun MatrixRtcStreamRef.map(): FfiStreamRef = FfiStreamRef(
    memberId = memberId,
    kind = kind.map(),
)

/**
 * A `(ref, stats)` pair from the FFI per-stream stats, as the hand-written shapes. Missing
 * stats pass through as `null`.
 */
internal fun FfiStreamStats.map(): Pair<MatrixRtcStreamRef, MatrixRtcReceiveStats?> =
    MatrixRtcStreamRef(memberId = memberId, kind = kind.map()) to stats?.map()

/**
 * Used only by the Calling status. Connecting carries nothing; Connected keeps its degraded flag.
 */
private fun FfiMediaPhase.map(): MatrixRtcMediaPhase = when (this) {
    is FfiMediaPhase.Connecting -> MatrixRtcMediaPhase.Connecting
    is FfiMediaPhase.Connected -> MatrixRtcMediaPhase.Connected(degraded = degraded)
}

/**
 * Sending carries nothing. Ringing's sentAtMs and lifetimeMs are widened to Long, and they are
 * only copied, never combined into a deadline.
 */
private fun FfiRingPhase.map(): MatrixRtcRingPhase = when (this) {
    is FfiRingPhase.Sending -> MatrixRtcRingPhase.Sending
    is FfiRingPhase.Ringing -> MatrixRtcRingPhase.Ringing(sentAtMs = sentAtMs.toLong(), lifetimeMs = lifetimeMs.toLong())
}

/**
 * Only reached through FfiCallEnd.ConnectionClosed. The TOKEN_ENDPOINT_UNSUPPORTED name also
 * appears among the join errors that toJoinException converts.
 */
private fun FfiConnectionLossReason.map(): MatrixRtcConnectionLossReason = when (this) {
    FfiConnectionLossReason.BUDGET -> MatrixRtcConnectionLossReason.BUDGET
    FfiConnectionLossReason.REFUSED -> MatrixRtcConnectionLossReason.REFUSED
    FfiConnectionLossReason.NEVER_CONNECTED -> MatrixRtcConnectionLossReason.NEVER_CONNECTED
    FfiConnectionLossReason.TOKEN_ENDPOINT_UNSUPPORTED ->
        MatrixRtcConnectionLossReason.TOKEN_ENDPOINT_UNSUPPORTED
}

/**
 * Every end reason maps to its same-named app value. Only ConnectionClosed carries data: its loss
 * reason is mapped and its message is copied unchanged.
 */
private fun FfiCallEnd.map(): MatrixRtcCallEnd = when (this) {
    is FfiCallEnd.Left -> MatrixRtcCallEnd.Left
    is FfiCallEnd.Declined -> MatrixRtcCallEnd.Declined
    is FfiCallEnd.Unanswered -> MatrixRtcCallEnd.Unanswered
    is FfiCallEnd.RingNotSent -> MatrixRtcCallEnd.RingNotSent
    is FfiCallEnd.OthersLeft -> MatrixRtcCallEnd.OthersLeft
    is FfiCallEnd.Empty -> MatrixRtcCallEnd.Empty
    is FfiCallEnd.SlotClosed -> MatrixRtcCallEnd.SlotClosed
    is FfiCallEnd.ConnectionClosed -> MatrixRtcCallEnd.ConnectionClosed(
        reason = reason.map(),
        message = message,
    )
}

/**
 * Calling maps its ring and media phases through the private mappers above. Ended delegates its
 * reason to FfiCallEnd.map().
 */
internal fun FfiCallStatus.map(): MatrixRtcCallStatus = when (this) {
    is FfiCallStatus.Connecting -> MatrixRtcCallStatus.Connecting
    is FfiCallStatus.Calling -> MatrixRtcCallStatus.Calling(
        callee = UserId(callee),
        ring = ring.map(),
        media = media.map(),
    )
    is FfiCallStatus.Connected -> MatrixRtcCallStatus.Connected(sinceMs = sinceMs.toLong(), degraded = degraded)
    is FfiCallStatus.Ended -> MatrixRtcCallStatus.Ended(reason = reason.map())
}

/**
 * Membership format is converted only in the app-to-FFI direction. Each of the two formats maps to
 * its same-named FFI constant.
 */
internal fun MatrixRtcMembershipFormat.map(): FfiMembershipFormat = when (this) {
    MatrixRtcMembershipFormat.MSC -> FfiMembershipFormat.MSC
    MatrixRtcMembershipFormat.ROOM_STATE -> FfiMembershipFormat.ROOM_STATE
}

/**
 * Incoming intent. It pairs with the outgoing mapper below, so AUDIO and VIDEO round-trip
 * unchanged.
 */
internal fun FfiCallIntent.map(): MatrixRtcCallIntent = when (this) {
    FfiCallIntent.AUDIO -> MatrixRtcCallIntent.AUDIO
    FfiCallIntent.VIDEO -> MatrixRtcCallIntent.VIDEO
}

/**
 * Outgoing enum form of the intent. Ring and group-notify configs do not use it; they carry the
 * lowercase string from wireValue instead.
 */
internal fun MatrixRtcCallIntent.map(): FfiCallIntent = when (this) {
    MatrixRtcCallIntent.AUDIO -> FfiCallIntent.AUDIO
    MatrixRtcCallIntent.VIDEO -> FfiCallIntent.VIDEO
}

/** The intent as ring and notification events carry it: `audio` or `video`. */
private val MatrixRtcCallIntent.wireValue: String
    get() = name.lowercase()

/**
 * A ring or a group notification keeps its settings; user ids go across as their plain values.
 */
internal fun MatrixRtcCallKind.map(): FfiCallKind = when (this) {
    is MatrixRtcCallKind.Direct -> FfiCallKind.Direct(
        ring = ring?.let { FfiRingConfig(lifetimeMs = it.lifetimeMs, intent = it.intent?.wireValue) },
    )
    is MatrixRtcCallKind.Group -> FfiCallKind.Group(
        notify = notify?.let {
            // Mention ids are unwrapped to their string values, and the intent becomes its
            // lowercase name, so VIDEO is sent as "video". A notify with no intent sends null
            // rather than a default.
            FfiGroupNotify(
                intent = it.intent?.wireValue,
                lifetimeMs = it.lifetimeMs,
                mentionUserIds = it.mentionUserIds.map { userId -> userId.value },
                mentionRoom = it.mentionRoom,
            )
        },
    )
}

/** The intent a call is joined with: the one its ring or notification declares, if any. */
internal val MatrixRtcCallKind.intent: MatrixRtcCallIntent?
    get() = when (this) {
        is MatrixRtcCallKind.Direct -> ring?.intent
        is MatrixRtcCallKind.Group -> notify?.intent
    }

/**
 * The leave code and reason text are copied into the FFI value with no checks or defaults.
 */
internal fun MatrixRtcLeaveReason.map(): FfiLeaveReason = FfiLeaveReason(code = code, reason = reason)

/**
 * A size that is not positive on both axes leaves the detail to the engine rather than wrapping
 * into a huge unsigned one.
 */
internal fun MatrixRtcVideoConstraints.map(): FfiMediaConstraints = FfiMediaConstraints(
    enabled = isEnabled,
    visible = isVisible,
    detail = if (widthPx > 0 && heightPx > 0) {
        // Both sides must be above zero before the Ints are made unsigned. For example, 1280×720
        // becomes Dimensions(1280u, 720u), while -1 would otherwise wrap to 4294967295u.
        FfiVideoDetail.Dimensions(width = widthPx.toUInt(), height = heightPx.toUInt())
    } else {
        // Chosen when either side is zero or negative, such as 0×720 or 640×-1. The engine then
        // picks the size. Every value this mapper builds has lowBandwidth set to false.
        FfiVideoDetail.Auto
    },
    lowBandwidth = false,
)

/**
 * Returns the rotation as whole degrees. For each quarter turn, videoRotationOf applied to the
 * result gives back the same rotation.
 */
internal fun FfiVideoRotation.degrees(): Int = when (this) {
    FfiVideoRotation.DEG0 -> 0
    FfiVideoRotation.DEG90 -> 90
    FfiVideoRotation.DEG180 -> 180
    FfiVideoRotation.DEG270 -> 270
}

/** Rotations come in quarter turns; anything else counts as none. */
internal fun videoRotationOf(degrees: Int): FfiVideoRotation = when (degrees.mod(360)) {
    // `mod(360)` returns a value in 0..359 even for negative input. So -90 gives 270 and maps to
    // DEG270, and 450 gives 90 and maps to DEG90. Angles such as 45 or 0 fall through to DEG0.
    90 -> FfiVideoRotation.DEG90
    180 -> FfiVideoRotation.DEG180
    270 -> FfiVideoRotation.DEG270
    else -> FfiVideoRotation.DEG0
}

/**
 * The join failures that callers tell apart become [MatrixRtcJoinException]s; any other error
 * stays as it is.
 */
internal fun Exception.toJoinException(): Exception = when (this) {
    is MatrixRtcFfiException.JoinTimedOut -> MatrixRtcJoinException.TimedOut()
    is MatrixRtcFfiException.JoinRefused -> MatrixRtcJoinException.Refused(errcode, reason)
    is MatrixRtcFfiException.SlotClosed -> MatrixRtcJoinException.SlotClosed()
    is MatrixRtcFfiException.NoLiveKitTransport -> MatrixRtcJoinException.NoLiveKitTransport(transportType)
    is MatrixRtcFfiException.TokenEndpointUnsupported -> MatrixRtcJoinException.TokenEndpointUnsupported()
    else -> this
}
