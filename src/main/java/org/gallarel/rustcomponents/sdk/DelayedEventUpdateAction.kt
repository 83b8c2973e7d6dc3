package org.gallarel.rustcomponents.sdk

/**
 * What [Client.updateDelayedEvent] does to a delayed event: restart its delay, cancel it, or send it now.
 */
enum class DelayedEventUpdateAction {
    RESTART,
    CANCEL,
    SEND;

    companion object
}
