package io.element.android.call.api.rtc

import io.element.android.call.api.rtc.id.UserId

/** A group-call notification request. */
public data class MatrixRtcGroupNotify(
    /** The wire intent. */
    val intent: MatrixRtcCallIntent?,
    /** The lifetime in milliseconds, or `null` if unset. */
    val lifetimeMs: ULong? = null,
    /** Whether the room is mentioned. */
    val mentionRoom: Boolean = true,
    /** Specific users to mention. */
    val mentionUserIds: List<UserId> = emptyList(),
)
