package io.element.android.features.announcement.api

/**
 * The one-time announcements that the app shows the user.
 */
enum class Announcement {
    MultiAccount,
}

interface AnnouncementService {
    /**
     * Asks for [announcement] to be shown, unless the user has already seen it.
     */
    suspend fun showAnnouncement(announcement: Announcement)
}
