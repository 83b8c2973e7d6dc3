/*
 * Two membership formats, MSC and ROOM_STATE, with no attached behaviour.
 */
package io.element.android.call.api.rtc

enum class MatrixRtcMembershipFormat {
    MSC,
    ROOM_STATE,
}
