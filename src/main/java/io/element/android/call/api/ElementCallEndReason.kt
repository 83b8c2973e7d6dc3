package io.element.android.call.api

/**
 * The reason the call has ended.
 */
enum class ElementCallEndReason {
    /**
     * Call was left
     */
    LEFT,

    /**
     * The call was declined by a device.
     */
    DECLINED,

    /**
     * The call was not answered in time.
     */
    UNANSWERED,

    /**
     * The call should have rung, but we did not send the message.
     */
    RING_NOT_SENT,

    /**
     * All other participants left the call.
     */
    OTHERS_LEFT,

    /**
     * The call has no participants.
     */
    EMPTY,

    /**
     * The RTC slot is closed.
     */
    SLOT_CLOSED,

    /**
     * The connection is closed.
     */
    CONNECTION_CLOSED,
}
