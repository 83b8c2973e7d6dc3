/*
 * Whether a CallFailure happened while joining or during the call.
 */
package io.element.android.call.api.analytics

/** Failure phase. */
enum class ElementCallAnalyticsFailurePhase(val wireValue: String) {
    JOINING("joining"),
    IN_CALL("inCall"),
}
