/*
 * Declares a notification client: suspending lookups of one event or a batch of requests, a
 * nullable room lookup by id, and its timeouts.
 */
package org.gallarel.rustcomponents.sdk

interface NotificationClientInterface {

    suspend fun `getNotification`(`roomId`: kotlin.String, `eventId`: kotlin.String): NotificationStatus

    suspend fun `getNotifications`(`requests`: List<NotificationItemsRequest>): kotlin.collections.Map<kotlin.String, BatchNotificationResult>

    fun `getRoom`(`roomId`: kotlin.String): Room?

    fun `timeouts`(): NotificationClientTimeouts

    
    companion object
}
