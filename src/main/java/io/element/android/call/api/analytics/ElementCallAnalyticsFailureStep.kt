/*
 * Optional step of a CallFailure, sent as its step property; UNKNOWN covers unidentified steps.
 */
package io.element.android.call.api.analytics

/** Failure step. */
enum class ElementCallAnalyticsFailureStep(val wireValue: String) {
    TRANSPORT_DISCOVERY("transportDiscovery"),
    MEMBERSHIP("membership"),
    MEDIA_TOKEN("mediaToken"),
    MEDIA_CONNECTION("mediaConnection"),
    UNKNOWN("unknown"),
}
