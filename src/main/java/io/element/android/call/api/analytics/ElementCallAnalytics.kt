/*
 * Defines where call analytics events are sent and how each event's own fields become string-keyed
 * wire properties. ElementCallEndReason gets a private wire string here, and ownProperties picks
 * the keys for each event subtype; ElementCallAnalyticsEvent.properties appends that map after its
 * shared baseline keys.
 */
package io.element.android.call.api.analytics

import io.element.android.call.api.ElementCallEndReason

/**
 * Records low-cardinality events for a native Element Call attempt.
 */
interface ElementCallAnalytics {
    /**
     * Implementations receive the event object, whose properties map holds its wire form.
     */
    fun track(event: ElementCallAnalyticsEvent)
}

/**
 * This is an exhaustive when with no else branch, so a new end reason fails to compile until it
 * gets a wire string; CONNECTION_CLOSED is sent as connectionLost.
 */
private val ElementCallEndReason.wireValue: String
    get() = when (this) {
        ElementCallEndReason.LEFT -> "left"
        ElementCallEndReason.DECLINED -> "declined"
        ElementCallEndReason.UNANSWERED -> "unanswered"
        ElementCallEndReason.RING_NOT_SENT -> "ringNotSent"
        ElementCallEndReason.OTHERS_LEFT -> "othersLeft"
        ElementCallEndReason.EMPTY -> "empty"
        ElementCallEndReason.SLOT_CLOSED -> "slotClosed"
        ElementCallEndReason.CONNECTION_CLOSED -> "connectionLost"
    }

/**
 * Maps each [ElementCallAnalyticsEvent] onto its wire-form properties.
 * Optional values are only added when present.
 */

internal fun ElementCallAnalyticsEvent.ownProperties(): Map<String, Any> = when (this) {
    is ElementCallAnalyticsEvent.CallJoinAttempted -> emptyMap()
    is ElementCallAnalyticsEvent.CallJoinOutcome -> buildMap {
        put("outcome", outcome.wireValue)
        // A null endReason leaves the key out rather than storing null, which Map<String, Any>
        // could not hold.
        endReason?.let { put("endReason", it.wireValue) }
    }
    is ElementCallAnalyticsEvent.CallFailure -> buildMap {
        put("phase", phase.wireValue)
        put("cause", cause.wireValue)
        stage?.let { put("stage", it.wireValue) }
        step?.let { put("step", it.wireValue) }
        errcode?.let { put("errcode", it) }
    }
    is ElementCallAnalyticsEvent.CallParticipationEnded -> mapOf(
        "endReason" to endReason.wireValue,
        "durationMs" to durationMs,
        "participantsMax" to participantsMax,
    )
}
