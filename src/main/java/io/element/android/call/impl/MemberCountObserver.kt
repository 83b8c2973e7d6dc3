/*
 * Feeds the RTC call's member count flow into controller state through a MemberCountCollector. It
 * never returns normally and runs until cancelled.
 */
package io.element.android.call.impl

import io.element.android.call.api.rtc.MatrixRtcCall

internal class MemberCountObserver(
    private val rtcCall: MatrixRtcCall,
    private val controller: DefaultElementCallController,
) {
    suspend operator fun invoke(): Nothing {
        rtcCall.memberCount.collect(MemberCountCollector(controller))
    }
}
