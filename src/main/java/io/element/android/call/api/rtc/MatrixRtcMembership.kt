/*
 * One RTC membership: member id, user, optional device id and application.
 */
package io.element.android.call.api.rtc

import io.element.android.call.api.rtc.id.UserId

data class MatrixRtcMembership(
    val memberId: String,
    val userId: UserId,
    val deviceId: String?,
    val application: String?,
)
