package io.element.android.call.api.rtc.id

import java.io.Serializable

/**
 * Mirrors Matrix's native `UserId` value object, scoped to the RTC subsystem.
 *
 * Values are validated on construction so malformed ids fail fast.
 */
@JvmInline
public value class UserId(public val value: String) : Serializable {
    /**
     * A malformed id throws IllegalArgumentException, so the display-name and domain getters below
     * only ever read a validated value.
     */
    init {
        require(MatrixPatterns.isUserId(value)) {
            "`$value` is not a valid user id.\nExample user id: `@name:domain`."
        }
    }

    /**
     * The name extracted from [value], without the leading `@` character nor the `:domain` part.
     */
    public val extractedDisplayName: String
        get() = value
            .removePrefix("@")
            .substringBefore(":")

    /**
     * The domain name extracted from [value], or null if not available.
     */
    public val domainName: String?
        get() = value
            .substringAfter(":")
            .takeIf { it.isNotEmpty() }
}
