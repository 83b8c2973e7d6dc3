/*
 * Defines an announcement's three statuses and the store that streams one announcement's status
 * and writes a new one.
 */
package io.element.android.features.announcement.impl.store

import io.element.android.features.announcement.api.Announcement
import kotlinx.coroutines.flow.Flow

enum class AnnouncementStatus {
    NeverShown,
    Show,
    Shown,
}

interface AnnouncementStore {
    fun announcementStatusFlow(announcement: Announcement): Flow<AnnouncementStatus>

    suspend fun setAnnouncementStatus(announcement: Announcement, status: AnnouncementStatus)
}
