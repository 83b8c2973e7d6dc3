package io.element.android.libraries.pushstore.api

/**
 * The push settings stored for one session.
 */
interface UserPushStore {
    /**
     * The name of the push provider the session registered with, or null when none is stored.
     */
    suspend fun getPushProviderName(): String?
}
