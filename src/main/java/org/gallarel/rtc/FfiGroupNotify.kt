package org.gallarel.rtc

import kotlin.ULong

/**
 * Notification preferences for a group call.
 *
 * All fields have defaults: `mentionRoom` defaults to `true`, while
 * `intent`, `lifetimeMs`, and `mentionUserIds` are optional.
 */
data class FfiGroupNotify(
    /** Notification intent; `null` when not set. */
    var intent: kotlin.String? = null,
    /** Lifetime of the notification, in milliseconds. */
    var lifetimeMs: kotlin.ULong? = null,
    /** User ids to mention. */
    var mentionUserIds: kotlin.collections.List<kotlin.String> = emptyList(),
    /** Notify the whole room. Defaults to `true`. */
    var mentionRoom: kotlin.Boolean = true,
) {
    /**
     * Empty companion, so extensions can be called as FfiGroupNotify.name(...). Every property is
     * var and can change after construction.
     */
    companion object
}
