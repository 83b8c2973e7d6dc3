package io.element.android.features.callnative.impl

import io.element.android.call.api.ElementCallController
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.dropWhile
import timber.log.Timber

/**
 * Forward a (distinct) network-online state to the call. Leading online
 * states are skipped, so only changes after the first offline state are reported.
 */
suspend fun ElementCallController.followConnectivity(isOnline: Flow<Boolean>) {
    // Example: true, true, false, false, true reports only false then true; a flow that stays
    // online reports nothing.
    isOnline
        .distinctUntilChanged()
        .dropWhile { it } // skip leading online states
        .collect { online ->
            Timber.i("NativeCall: client online=$online")
            reportConnectivity(online)
        }
}
