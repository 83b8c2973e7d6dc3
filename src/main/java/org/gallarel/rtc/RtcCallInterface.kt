/*
 * Declares operations on a call session. Identifiers, intent and status are read synchronously,
 * while leaving, hand changes, reactions, member data and waiting for the end suspend. Two
 * subscription methods expose status and membership snapshots.
 */
package org.gallarel.rtc

interface RtcCallInterface {
    fun callIntent(): FfiCallIntent

    fun isLive(): kotlin.Boolean

    suspend fun leave(params: FfiLeaveSessionParams)

    suspend fun lowerHand()

    suspend fun memberCount(): kotlin.ULong

    fun memberId(): kotlin.String

    suspend fun membershipEventId(): kotlin.String?

    suspend fun raiseHand()

    suspend fun raisedHands(): List<FfiRaisedHand>

    fun roomId(): kotlin.String

    suspend fun sendReaction(
        emoji: kotlin.String,
        name: kotlin.String,
    ): kotlin.String

    fun slotId(): kotlin.String

    fun status(): FfiCallStatus

    suspend fun subscribeMembershipSnapshots(): MembershipSnapshotSubscription

    fun subscribeStatus(): CallStatusSubscription

    suspend fun waitForEnd(): FfiLeaveReason

    companion object
}
