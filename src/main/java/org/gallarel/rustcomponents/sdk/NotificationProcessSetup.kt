/*
 * Chooses between a single-process setup, which holds a SyncService, and a field-free
 * multiple-process setup; destroy passes the SyncService to Disposable.destroy only in the
 * single-process case.
 */
package org.gallarel.rustcomponents.sdk

sealed class NotificationProcessSetup: Disposable {
     override fun destroy() {
         when(this) {
            is NotificationProcessSetup.SingleProcess -> 
                Disposable.destroy(
                    syncService,
                )
            is NotificationProcessSetup.MultipleProcesses -> {
                // Nothing to destroy
            }
        }
     }

    
    data class SingleProcess(
        val syncService: SyncService
    ) : NotificationProcessSetup() {
        companion object
    }
    
    object MultipleProcesses : NotificationProcessSetup()
    
    companion object
    
}
