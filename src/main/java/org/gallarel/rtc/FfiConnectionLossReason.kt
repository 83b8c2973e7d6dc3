package org.gallarel.rtc

/**
 * Why a connection was given up. The wire value is the ordinal plus one.
 */
enum class FfiConnectionLossReason {
    BUDGET,
    REFUSED,
    NEVER_CONNECTED,
    TOKEN_ENDPOINT_UNSUPPORTED,
    ;
    companion object
}
