package io.element.android.libraries.pushproviders.unifiedpush

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * The receiver that a UnifiedPush distributor delivers messages to. The system creates it, so the
 * app graph fills its members through [VectorUnifiedPushMessagingReceiverBindings.inject]. The
 * distributor and the handling of its messages lie outside this slice: nothing registers this
 * receiver, and it ignores what it gets.
 */
class VectorUnifiedPushMessagingReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) = Unit
}
