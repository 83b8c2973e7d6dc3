/*
 * Declares the client contract: suspending calls taking server feature strings or a room id with
 * options, plus synchronous connectivity reporting and signalling-health reads and subscriptions.
 */
package org.gallarel.rtc

public interface RtcClientInterface {
    
    suspend fun `mscSupport`(`serverFeatures`: List<String>): FfiMscSupport
    
    fun `reportConnectivity`(`online`: Boolean)
    
    suspend fun `room`(`roomId`: kotlin.String, `options`: FfiRoomOptions): RtcRoom
    
    fun `signallingHealth`(): FfiSignallingHealth
    
    fun `subscribeSignallingHealth`(): SignallingHealthSubscription
    
    companion object
}
