/*
 * Lists why a call attempt failed, each with the camelCase string sent as the cause property of a
 * CallFailure event.
 */
package io.element.android.call.api.analytics

/** Failure cause. */
enum class ElementCallAnalyticsFailureCause(val wireValue: String) {
    JOIN_TIMED_OUT("joinTimedOut"),
    JOIN_REFUSED("joinRefused"),
    SLOT_CLOSED("slotClosed"),
    NO_MEDIA_SERVER("noMediaServer"),
    TOKEN_ENDPOINT_UNSUPPORTED("tokenEndpointUnsupported"),
    CONNECTION_LOST_NEVER_CONNECTED("connectionLostNeverConnected"),
    CONNECTION_LOST_REFUSED("connectionLostRefused"),
    CONNECTION_LOST_BUDGET("connectionLostBudget"),
    MICROPHONE_FAILED("microphoneFailed"),
    /**
     * Catch-all for causes that no other constant covers.
     */
    OTHER("other"),
}
