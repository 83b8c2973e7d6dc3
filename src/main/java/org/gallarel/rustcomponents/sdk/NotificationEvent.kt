/*
 * Separates a notification that carries a timeline event from an invite, which holds only the
 * sender as a string; destroy passes whichever field is held to Disposable.destroy.
 */
package org.gallarel.rustcomponents.sdk

sealed class NotificationEvent: Disposable {
     override fun destroy() {
         when(this) {
            is NotificationEvent.Timeline -> 
                Disposable.destroy(
                    event,
                )
            is NotificationEvent.Invite -> 
                Disposable.destroy(
                    sender,
                )
        }
     }

    
    data class Timeline(
        val event: TimelineEvent
    ) : NotificationEvent() {
        companion object
    }
    
    data class Invite(
        val sender: kotlin.String
    ) : NotificationEvent() {
        companion object
    }
    
    
    companion object
}
