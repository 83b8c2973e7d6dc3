package io.element.android.call.api.rtc

import kotlinx.coroutines.flow.Flow

/**
 * Joins a room's MatrixRTC call and hands back a live [MatrixRtcRoom] to drive it.
 */
public interface MatrixRtcClient {

  /**
   * Join the call for [roomId] in the given [format], or fail with the reason instead.
   */
  public suspend fun room(roomId: String, format: MatrixRtcMembershipFormat): Result<MatrixRtcRoom>

  /**
   * The health of the signalling link, as a stream.
   */
  public fun signallingHealth(): Flow<MatrixRtcSignallingHealth>

  /**
   * Tell the engine whether there is network at all.
   */
  public fun reportConnectivity(isOnline: Boolean)

  /**
   * Video codecs the media layer supports.
   */
  public fun supportedVideoCodecs(): List<MatrixRtcVideoCodec>
}
