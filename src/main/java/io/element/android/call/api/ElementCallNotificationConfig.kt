package io.element.android.call.api

/**
 * The ongoing-call notification of the call's foreground service: the channel it is posted on.
 */
data class ElementCallNotificationConfig(
    val channelId: String = "element_call",
)
