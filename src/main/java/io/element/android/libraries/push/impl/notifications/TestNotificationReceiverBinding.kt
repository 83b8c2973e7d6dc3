package io.element.android.libraries.push.impl.notifications

/**
 * What the receiver of the troubleshooting test notification asks of the app graph. Nothing in
 * this slice sends it a broadcast, so it asks nothing yet.
 */
interface TestNotificationReceiverBinding
