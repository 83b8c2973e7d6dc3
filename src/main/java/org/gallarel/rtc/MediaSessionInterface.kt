/*
 * Declares the calls on a connected media session, split into plain getters and suspend calls.
 * roster, interruptions and localState each pair with a suspend next counterpart of the same type.
 * Per-member lookups for audio, video and receive stats take a member id together with a stream
 * kind.
 */
package org.gallarel.rtc

/**
 * A connected media session: its tiles, local tracks, remote streams and events.
 */
interface MediaSessionInterface {
    fun audioStream(memberId: String, kind: FfiStreamKind): AudioFrameStream?

    suspend fun disconnect()

    fun interruptions(): FfiInterruptions

    fun localIdentity(): String

    /**
     * Returns a nullable value, unlike nextLocalState, so code reading it directly must handle
     * null.
     */
    fun localState(): FfiLocalState?

    suspend fun nextEvent(): FfiCallEvent

    suspend fun nextInterruptions(): FfiInterruptions

    suspend fun nextLocalState(): FfiLocalState

    suspend fun nextRoster(): FfiTileRoster

    fun participants(): List<FfiParticipant>

    suspend fun publish(options: FfiPublishOptions): FfiLocalTrack

    suspend fun receiveStats(memberId: String, kind: FfiStreamKind): FfiReceiveStats?

    suspend fun receiveStatsFor(streams: List<FfiStreamRef>): List<FfiStreamStats>

    fun roster(): FfiTileRoster

    fun setConstraints(memberId: String, kind: FfiStreamKind, constraints: FfiMediaConstraints)

    fun setDetailWindow(offset: UInt, len: UInt, also: List<FfiTileId>)

    suspend fun setLocalMuted(kind: FfiStreamKind, muted: Boolean)

    fun setRankingThreshold(tiles: UInt)

    suspend fun unpublish(kind: FfiStreamKind)

    fun unverifiedParticipants(): List<String>

    fun videoStream(memberId: String, kind: FfiStreamKind): VideoFrameStream?

    companion object
}
