/*
 * Moves an announcement from never shown to waiting to be shown and leaves any later status alone,
 * so a seen announcement is not offered again. It reads and writes through AnnouncementStore. The
 * nested factory lets the graph build it from two providers.
 */
package io.element.android.features.announcement.impl

import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.ContributesBinding
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory
import io.element.android.features.announcement.api.Announcement
import io.element.android.features.announcement.api.AnnouncementService
import io.element.android.features.announcement.impl.store.AnnouncementStatus
import io.element.android.features.announcement.impl.store.AnnouncementStore
import kotlinx.coroutines.flow.first

@ContributesBinding(AppScope::class)
class DefaultAnnouncementService(
    private val announcementStore: AnnouncementStore,
    private val announcementPresenter: AnnouncementPresenter,
) : AnnouncementService {
    override suspend fun showAnnouncement(announcement: Announcement) {
        // first() reads the current stored status once instead of watching it. Only NeverShown is
        // advanced; Show or Shown is left as it is, so repeated calls write nothing more.
        if (announcementStore.announcementStatusFlow(announcement).first() == AnnouncementStatus.NeverShown) {
            announcementStore.setAnnouncementStatus(announcement, AnnouncementStatus.Show)
        }
    }

    /** Generated factory: the graph creates DefaultAnnouncementService through it. */
    class MetroFactory private constructor(
        private val announcementStore: Provider<AnnouncementStore>,
        private val announcementPresenter: Provider<AnnouncementPresenter>,
    ) : Factory<DefaultAnnouncementService> {
        /**
         * Asks each provider once per call and builds a new service; create only keeps the
         * providers.
         */
        override fun invoke(): DefaultAnnouncementService = newInstance(announcementStore(), announcementPresenter())

        companion object {
            @JvmStatic
            fun create(announcementStore: Provider<AnnouncementStore>, announcementPresenter: Provider<AnnouncementPresenter>): Factory<DefaultAnnouncementService> = MetroFactory(announcementStore, announcementPresenter)

            @JvmStatic
            fun newInstance(announcementStore: AnnouncementStore, announcementPresenter: AnnouncementPresenter): DefaultAnnouncementService = DefaultAnnouncementService(announcementStore, announcementPresenter)
        }
    }
}
