package io.element.android.call.api

import io.element.android.call.api.rtc.id.UserId

/**
 * A connection as a result of a call request.
 */
sealed interface ElementCallConnection {
    /**
     * An error occurred.
     *
     * @param failure the error.
     */
    data class Failed(val failure: ElementCallFailure) : ElementCallConnection

    /**
     * The call has ended.
     */
    data object Ended : ElementCallConnection

    /** The permission for the call is being requested. */
    data object RequestingPermission : ElementCallConnection

    /**
     * The call connection is done: all call participants have the option to communicate media.
     */
    data object Connected : ElementCallConnection

    /** The call is joining. */
    data object Joining : ElementCallConnection

    /** The call connection is established but there is no media flowing in or out. */
    data object ConnectingMedia : ElementCallConnection

    /**
     * The call is being initialized.
     *
     * @param callee the id of the callee, or `null`.
     * @param isRinging `true` if the callee is notified of the call.
     */
    data class Calling(val callee: UserId?, val isRinging: Boolean) : ElementCallConnection

    /**
     * The call should have rung, but we did not send the message.
     */
    data class RingNotSent(val callee: UserId?) : ElementCallConnection
}
