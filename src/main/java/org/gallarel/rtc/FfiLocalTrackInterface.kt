/*
 * Declares local track operations: suspending audio capture and stats fetch, blocking video
 * capture and kind lookup.
 */
package org.gallarel.rtc

public interface FfiLocalTrackInterface {
    
    suspend fun `captureAudio`(`frame`: FfiAudioFrame)
    
    fun `captureVideo`(`frame`: FfiVideoFrameData)
    
    fun `kind`(): FfiStreamKind
    
    suspend fun `sendStats`(): FfiSendStats?
    
    companion object
}
