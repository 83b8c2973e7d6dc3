/*
 * Holds the user's Element Call settings as one immutable value; the store interface exposes the
 * same five settings as separate mutable properties.
 */
package io.element.android.call.api

import io.element.android.call.api.rtc.MatrixRtcMembershipFormat
import io.element.android.call.api.rtc.MatrixRtcVideoCodec

data class ElementCallPreferences(
    val showsReactions: Boolean,
    val playsReactionSounds: Boolean,
    val soundEffectsVolume: Float,
    val membershipFormat: MatrixRtcMembershipFormat,
    val videoCodec: MatrixRtcVideoCodec,
) {
    companion object {
        /**
         * Fallback values: reactions shown and audible, half volume, room-state membership,
         * automatic codec.
         */
        val DEFAULT = ElementCallPreferences(
            showsReactions = true,
            playsReactionSounds = true,
            soundEffectsVolume = 0.5f,
            membershipFormat = MatrixRtcMembershipFormat.ROOM_STATE,
            videoCodec = MatrixRtcVideoCodec.AUTO,
        )
    }
}
