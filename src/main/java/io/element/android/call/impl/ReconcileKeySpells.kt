/*
 * After a fixed wait, logs a warning and adds the given member to the state's set of members
 * missing keys.
 */
package io.element.android.call.impl

import kotlinx.collections.immutable.toImmutableSet
import kotlinx.coroutines.delay
import timber.log.Timber

// Marks the member as missing keys once KEYS_MISSING_AFTER has passed.
internal suspend fun DefaultElementCallController.reconcileKeySpells(
    memberId: String
) {
    // If the calling coroutine is cancelled during this wait, neither the log nor the state update
    // happens.
    delay(DefaultElementCallController.KEYS_MISSING_AFTER)
    Timber.w("ElementCall: $memberId's keys have stayed away for ${DefaultElementCallController.KEYS_MISSING_AFTER}")
    // A memberId that is already recorded leaves the set unchanged.
    updateState { it.copy(membersMissingKeys = (it.membersMissingKeys + memberId).toImmutableSet()) }
}
