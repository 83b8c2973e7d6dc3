/*
 * Models each notification the call client can emit as one subclass of a sealed hierarchy, so a
 * Kotlin `when` over an event can be checked for exhaustiveness without an else branch. Each
 * variant is an immutable data class, so it gets value equality and copy, and most variants carry
 * a member id.
 */
package org.gallarel.rtc

/**
 * Events emitted by the call client
 */
sealed class FfiCallEvent {
    /**
     * participantCount is an unsigned UInt, so it cannot be negative.
     */
    data class ParticipantJoined(
        val memberId: String,
        val userId: String,
        val participantCount: kotlin.UInt,
    ) : FfiCallEvent() {
        /**
         * The empty companion object lets extension functions be declared on
         * ParticipantJoined.Companion.
         */
        companion object
    }
    data class ParticipantLeft(
        val memberId: String,
        val participantCount: kotlin.UInt,
    ) : FfiCallEvent() {
        companion object
    }
    data class UnknownParticipant(
        val identity: String,
    ) : FfiCallEvent() {
        companion object
    }
    /**
     * keyIndex is a UByte, so it ranges from 0 to 255.
     */
    data class KeyImported(
        val memberId: String,
        val keyIndex: kotlin.UByte,
    ) : FfiCallEvent() {
        companion object
    }
    /**
     * keyIndex and both sender fields are nullable, so a discard can be reported without them,
     * while reason is never null.
     */
    data class KeyDiscarded(
        val memberId: String,
        val keyIndex: kotlin.UByte?,
        val senderUserId: String?,
        val senderDeviceId: String?,
        val reason: FfiKeyRejection,
    ) : FfiCallEvent() {
        companion object
    }
    data class FrameEncryptionState(
        val memberId: String,
        val state: FfiFrameEncryptionState,
        val diagnostic: FfiFrameEncryptionDiagnostic,
    ) : FfiCallEvent() {
        companion object
    }
    data class Reaction(
        val memberId: String,
        val emoji: String,
        val name: String,
        val sound: String,
    ) : FfiCallEvent() {
        companion object
    }
    /**
     * raisedAtMs is an unsigned ULong and cannot be negative.
     */
    data class HandRaised(
        val memberId: String,
        val raisedAtMs: kotlin.ULong,
    ) : FfiCallEvent() {
        companion object
    }
    data class HandLowered(
        val memberId: String,
    ) : FfiCallEvent() {
        companion object
    }
    /**
     * The four stream events share one shape, a member id plus an FfiStreamKind, so only matching
     * on the subclass tells start, stop, mute and unmute apart.
     */
    data class StreamStarted(
        val memberId: String,
        val kind: FfiStreamKind,
    ) : FfiCallEvent() {
        companion object
    }
    data class StreamStopped(
        val memberId: String,
        val kind: FfiStreamKind,
    ) : FfiCallEvent() {
        companion object
    }
    data class StreamMuted(
        val memberId: String,
        val kind: FfiStreamKind,
    ) : FfiCallEvent() {
        companion object
    }
    data class StreamUnmuted(
        val memberId: String,
        val kind: FfiStreamKind,
    ) : FfiCallEvent() {
        companion object
    }
}
