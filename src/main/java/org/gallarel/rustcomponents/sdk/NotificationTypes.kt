package org.gallarel.rustcomponents.sdk

/**
 * A part of the notification client's API; no caller in this slice reads it.
 */
class SyncService

/**
 * A part of the notification client's API; no caller in this slice reads it.
 */
class NotificationStatus

/**
 * A part of the notification client's API; no caller in this slice reads it.
 */
class NotificationItemsRequest

/**
 * A part of the notification client's API; no caller in this slice reads it.
 */
class NotificationClientTimeouts

/**
 * A part of the notification client's API; no caller in this slice reads it.
 */
class BatchNotificationResult
