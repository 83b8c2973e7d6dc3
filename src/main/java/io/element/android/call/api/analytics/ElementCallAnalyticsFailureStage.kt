/*
 * Stage sent as the optional stage property of a CallFailure.
 */
package io.element.android.call.api.analytics

/** Failure stage. */
enum class ElementCallAnalyticsFailureStage(val wireValue: String) {
    HOMESERVER("homeserver"),
    MEDIA("media"),
}
