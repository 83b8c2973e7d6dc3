/*
 * Declares a sealed hierarchy of immutable data classes, one per kind of call happening, all in
 * this file, so a `when` over MatrixRtcCallEvent can be exhaustive without an else branch. Most
 * cases identify the participant by a plain memberId string.
 */
package io.element.android.call.api.rtc

import io.element.android.call.api.rtc.id.UserId

/**
 * Normalized MatrixRTC call event stream.
 *
 * Gives callers typed events for room participants, stream state, reactions,
 * key transport, and E2EE diagnostics.
 */
sealed interface MatrixRtcCallEvent {
    /**
     * Both joins and leaves carry participantCount, so a consumer can read the current count
     * straight from the event.
     */
    data class ParticipantJoined(
        val memberId: String,
        val userId: UserId,
        val participantCount: Int,
    ) : MatrixRtcCallEvent

    data class ParticipantLeft(
        val memberId: String,
        val participantCount: Int,
    ) : MatrixRtcCallEvent

    /**
     * Unlike the other cases, this carries only a raw identity string, with no memberId or UserId.
     */
    data class UnknownParticipant(
        val identity: String,
    ) : MatrixRtcCallEvent

    /**
     * The four stream events share the same memberId and kind shape and differ only by their type.
     */
    data class StreamStarted(
        val memberId: String,
        val kind: MatrixRtcStreamKind,
    ) : MatrixRtcCallEvent

    data class StreamStopped(
        val memberId: String,
        val kind: MatrixRtcStreamKind,
    ) : MatrixRtcCallEvent

    data class StreamMuted(
        val memberId: String,
        val kind: MatrixRtcStreamKind,
    ) : MatrixRtcCallEvent

    data class StreamUnmuted(
        val memberId: String,
        val kind: MatrixRtcStreamKind,
    ) : MatrixRtcCallEvent

    data class HandRaised(val memberId: String) : MatrixRtcCallEvent
    data class HandLowered(val memberId: String) : MatrixRtcCallEvent
    data class Reaction(
        val memberId: String,
        val emoji: String,
        val name: String,
        val sound: String,
    ) : MatrixRtcCallEvent

    data class KeyImported(val memberId: String, val keyIndex: Int) : MatrixRtcCallEvent

    /**
     * Only memberId and reason are always set; keyIndex and both sender fields may be null, so
     * consumers must handle their absence.
     */
    data class KeyDiscarded(
        val memberId: String,
        val keyIndex: Int?,
        val senderUserId: UserId?,
        val senderDeviceId: String?,
        val reason: MatrixRtcKeyRejection,
    ) : MatrixRtcCallEvent

    /**
     * Pairs an encryption state with a diagnostic for the same member.
     */
    data class FrameEncryption(
        val memberId: String,
        val state: MatrixRtcFrameEncryptionState,
        val diagnostic: MatrixRtcFrameEncryptionDiagnostic,
    ) : MatrixRtcCallEvent
}
