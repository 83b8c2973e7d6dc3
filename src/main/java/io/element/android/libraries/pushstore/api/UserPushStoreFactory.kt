package io.element.android.libraries.pushstore.api

import io.element.android.libraries.matrix.api.core.SessionId

/**
 * Hands out the push store of each session.
 */
interface UserPushStoreFactory {
    /**
     * The push store of [userId]; the same session always reads the same stored values.
     */
    fun getOrCreate(userId: SessionId): UserPushStore
}
