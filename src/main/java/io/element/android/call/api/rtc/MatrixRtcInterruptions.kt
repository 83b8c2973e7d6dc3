/*
 * Holds one snapshot of what disrupts a call: signalling health, a lapsed own membership, own
 * media state and four lists of affected member strings.
 */
package io.element.android.call.api.rtc

public data class MatrixRtcInterruptions(
    val signalling: MatrixRtcSignallingHealth,
    val isOwnMembershipLapsed: Boolean,
    val ownMedia: MatrixRtcConnectionState,
    val membersReconnecting: List<String>,
    val membersUnreachable: List<String>,
    val unableToDecrypt: List<String>,
    val unmappable: List<String>,
) {
    public companion object {
        /**
         * All-clear value with Reachable signalling, CONNECTED media and every list empty; data
         * class equality allows a snapshot to be compared with it.
         */
        public val NONE: MatrixRtcInterruptions = MatrixRtcInterruptions(
            signalling = MatrixRtcSignallingHealth.Reachable,
            isOwnMembershipLapsed = false,
            ownMedia = MatrixRtcConnectionState.CONNECTED,
            membersReconnecting = emptyList(),
            membersUnreachable = emptyList(),
            unableToDecrypt = emptyList(),
            unmappable = emptyList(),
        )
    }
}
