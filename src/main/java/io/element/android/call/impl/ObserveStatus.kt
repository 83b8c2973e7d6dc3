package io.element.android.call.impl

import io.element.android.call.api.rtc.MatrixRtcCall
import io.element.android.call.impl.analytics.ElementCallAnalyticsReporter

// The status is a StateFlow, so this collects for as long as the calling coroutine lives.
internal suspend fun DefaultElementCallController.observeStatus(
    rtcCall: MatrixRtcCall,
    attempt: ElementCallAnalyticsReporter,
): Nothing = rtcCall.status.collect(statusCollector(attempt, rtcCall))
