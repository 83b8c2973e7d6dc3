package org.gallarel.rtc

/**
 * A room as the engine sees it: its call slots and the calls joined in them.
 */
interface RtcRoomInterface {
    suspend fun callIntent(slotId: String, requested: FfiCallIntent?): FfiCallIntent

    suspend fun closeSlot(slotId: String)

    suspend fun debugSnapshot(): String

    suspend fun joinCall(params: FfiJoinSessionParams): RtcCall

    suspend fun memberCount(slotId: String): ULong

    suspend fun openSlot(slotId: String, applicationType: String, encryption: FfiSlotEncryption?)

    fun roomId(): String

    suspend fun shutdown()

    suspend fun subscribeMembershipSnapshots(slotId: String): MembershipSnapshotSubscription

    companion object
}
