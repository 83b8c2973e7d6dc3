/*
 * Read-write view of the same five settings the preferences data class carries, each settable on
 * its own.
 */
package io.element.android.call.api

import io.element.android.call.api.rtc.MatrixRtcMembershipFormat
import io.element.android.call.api.rtc.MatrixRtcVideoCodec

interface ElementCallPreferencesStore {
    var showsReactions: Boolean
    var playsReactionSounds: Boolean
    var soundEffectsVolume: Float
    var membershipFormat: MatrixRtcMembershipFormat
    var videoCodec: MatrixRtcVideoCodec
}
