package io.element.android.libraries.push.impl.notifications

/**
 * What the notification actions' broadcast receiver asks of the app graph. Nothing in this slice
 * sends it a broadcast, so it asks nothing yet.
 */
interface NotificationBroadcastReceiverBindings
