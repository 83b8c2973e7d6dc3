package io.element.android.call.api.rtc.id

/**
 * The shapes of Matrix ids: a sigil, then a localpart, and for users and rooms a `:server` part.
 */
internal object MatrixPatterns {
    /** A server name: a host name, an IPv4 or a bracketed IPv6 literal, with an optional port. */
    private const val SERVER = "(?:[A-Za-z0-9.-]+|\\[[0-9A-Fa-f:.]+])(?::\\d{1,5})?"
    private val USER_ID = Regex("@[^:\\s]+:$SERVER")
    private val ROOM_ID = Regex("![^:\\s]+:$SERVER")

    /** Event ids of room version 3 and later carry no server part, older ones do. */
    private val EVENT_ID = Regex("\\$[^:\\s]+(?::$SERVER)?")

    fun isUserId(value: String): Boolean = USER_ID.matches(value)

    fun isRoomId(value: String): Boolean = ROOM_ID.matches(value)

    fun isEventId(value: String): Boolean = EVENT_ID.matches(value)
}
