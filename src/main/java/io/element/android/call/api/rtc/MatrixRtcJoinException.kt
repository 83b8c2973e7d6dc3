/*
 * Lists the ways a call join can fail as a sealed exception family, so a `when` over it is
 * exhaustive; each case builds its own message.
 */
package io.element.android.call.api.rtc

public sealed class MatrixRtcJoinException(
    message: String,
) : Exception(message) {
    /**
     * A null errcode shows as "no code" in the message.
     */
    public class Refused(
        public val errcode: String?,
        reason: String,
    ) : MatrixRtcJoinException("the join was refused: ${errcode ?: "no code"} $reason")

    public class TimedOut : MatrixRtcJoinException("the join timed out")

    public class SlotClosed :
        MatrixRtcJoinException("the call's slot is closed")

    public class TokenEndpointUnsupported :
        MatrixRtcJoinException("the homeserver has no MSC4195 token endpoint")

    public class NoLiveKitTransport(
        public val transportType: String,
    ) : MatrixRtcJoinException("no LiveKit transport of type $transportType")
}
