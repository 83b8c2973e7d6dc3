package io.element.android.libraries.pushproviders.unifiedpush

/**
 * Lets the system-created UnifiedPush receiver get its members from the app graph.
 */
interface VectorUnifiedPushMessagingReceiverBindings {
    fun inject(receiver: VectorUnifiedPushMessagingReceiver)
}
