/*
 * Models the four call analytics events as a sealed family that shares an attempt ID, a call kind
 * and an event name. Each subtype adds its own fields, and ownProperties turns those fields into
 * wire values. properties then merges a fixed baseline with them into one map for the analytics
 * sink.
 */
package io.element.android.call.api.analytics

import io.element.android.call.api.ElementCallEndReason
import io.element.android.call.api.ElementCallVersion

/**
 * Low-cardinality Element Call lifecycle events for native call attempts.
 *
 * All events include the baseline dimension map via [properties]:
 * `callImplementation`, `callPlatform`, `callComponentVersion`, `callKind` and `attemptId`.
 */
sealed interface ElementCallAnalyticsEvent {
    /**
     * Sent unchanged as the attemptId property.
     */
    val attemptId: String
    val callKind: ElementCallAnalyticsCallKind
    /**
     * Each subtype fixes this through a getter in its body, so it takes no part in data-class
     * equality or copy.
     */
    val name: String

    data class CallJoinAttempted(
        override val attemptId: String,
        override val callKind: ElementCallAnalyticsCallKind,
    ) : ElementCallAnalyticsEvent {
        override val name: String get() = "CallJoinAttempted"
    }

    data class CallJoinOutcome(
        override val attemptId: String,
        override val callKind: ElementCallAnalyticsCallKind,
        val outcome: ElementCallAnalyticsOutcome,
        val endReason: ElementCallEndReason?,
    ) : ElementCallAnalyticsEvent {
        override val name: String get() = "CallJoinOutcome"
    }

    data class CallParticipationEnded(
        override val attemptId: String,
        override val callKind: ElementCallAnalyticsCallKind,
        val endReason: ElementCallEndReason,
        val durationMs: Long,
        val participantsMax: Int,
    ) : ElementCallAnalyticsEvent {
        override val name: String get() = "CallParticipationEnded"
    }

    /**
     * stage, step and errcode are each optional and are only sent when they are non-null.
     */
    data class CallFailure(
        override val attemptId: String,
        override val callKind: ElementCallAnalyticsCallKind,
        val phase: ElementCallAnalyticsFailurePhase,
        val cause: ElementCallAnalyticsFailureCause,
        val stage: ElementCallAnalyticsFailureStage?,
        val step: ElementCallAnalyticsFailureStep?,
        val errcode: String?,
    ) : ElementCallAnalyticsEvent {
        override val name: String get() = "CallFailure"
    }

    /** Baseline dimensions followed by the event's own properties. */
    val properties: Map<String, Any>
        get() = buildMap {
            put("callImplementation", "native")
            put("callPlatform", "android")
            put("callComponentVersion", ElementCallVersion.library)
            put("callKind", callKind.wireValue)
            put("attemptId", attemptId)
            // This is added last, so an own key equal to a baseline key would replace it; the
            // current subtype keys do not overlap with the baseline ones.
            putAll(ownProperties())
        }
}
