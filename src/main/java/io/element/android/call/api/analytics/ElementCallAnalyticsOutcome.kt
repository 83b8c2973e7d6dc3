package io.element.android.call.api.analytics

/** Outcome of a call join attempt. */
enum class ElementCallAnalyticsOutcome(val wireValue: String) {
    /**
     * Wire values are camelCase; renaming one changes the reported analytics string.
     */
    CONNECTED("connected"),
    FAILED("failed"),
    ABANDONED("abandoned"),
    PERMISSION_REFUSED("permissionRefused"),
}
