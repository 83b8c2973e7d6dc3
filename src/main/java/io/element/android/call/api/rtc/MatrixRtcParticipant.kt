/*
 * One participant: member, user and device ids, whether it is local, connection state, a nullable
 * unableToDecrypt value and its streams.
 */
package io.element.android.call.api.rtc

import io.element.android.call.api.rtc.id.UserId

data class MatrixRtcParticipant(
    val memberId: String,
    val userId: UserId,
    val deviceId: String?,
    val isLocal: Boolean,
    val connection: MatrixRtcConnectionState,
    val unableToDecrypt: MatrixRtcUnableToDecrypt?,
    val streams: List<MatrixRtcStreamState>,
)
