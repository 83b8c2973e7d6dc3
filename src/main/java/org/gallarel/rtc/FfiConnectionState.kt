package org.gallarel.rtc

/**
 * The state of a media or signalling connection. The wire value is the ordinal plus one.
 */
enum class FfiConnectionState {
    CONNECTED,
    CONNECTING,
    RECONNECTING,
    UNREACHABLE,
    ;
    companion object
}
