/*
 * Maps the call's signalling health and an optional interruption record to at most three entries,
 * added in fixed order: own server, own media, then others' media.
 */
package io.element.android.call.api

import io.element.android.call.api.rtc.MatrixRtcConnectionState
import io.element.android.call.api.rtc.MatrixRtcInterruptions
import io.element.android.call.api.rtc.MatrixRtcSignallingHealth

/** One interruption entry per struggling context. */
sealed interface ElementCallInterruption {
    data class OwnServer(val isMembershipLapsed: Boolean) : ElementCallInterruption
    data object OwnMedia : ElementCallInterruption
    data object OthersMedia : ElementCallInterruption

    companion object {
        fun entries(
            signalling: MatrixRtcSignallingHealth,
            record: MatrixRtcInterruptions?,
        ): List<ElementCallInterruption> = buildList {
            // A null record is read as NONE, so the checks below never see null.
            val r = record ?: MatrixRtcInterruptions.NONE
            // For example, Unreachable signalling with no lapse yields
            // OwnServer(isMembershipLapsed = false).
            if (signalling is MatrixRtcSignallingHealth.Unreachable || r.isOwnMembershipLapsed) {
                add(OwnServer(isMembershipLapsed = r.isOwnMembershipLapsed))
            }
            if (r.ownMedia == MatrixRtcConnectionState.RECONNECTING || r.ownMedia == MatrixRtcConnectionState.UNREACHABLE) {
                add(OwnMedia)
            }
            // Any number of members reconnecting or unreachable adds just one OthersMedia entry.
            if (r.membersReconnecting.isNotEmpty() || r.membersUnreachable.isNotEmpty()) {
                add(OthersMedia)
            }
        }
    }
}
