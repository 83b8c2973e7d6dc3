package io.element.android.call.api.analytics

/** Kind of call: direct message or group. */
enum class ElementCallAnalyticsCallKind(val wireValue: String) {
    /**
     * The wireValue string is what the callKind property records, not the constant's name.
     */
    DM("dm"),
    GROUP("group"),
}
