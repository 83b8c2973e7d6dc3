/*
 * Turns the stored status of every announcement into the single announcement the UI should show
 * now. One status flow per Announcement entry is combined. The first entry in declaration order
 * whose status is Show wins, and if none has that status the result is null.
 */
package io.element.android.features.announcement.impl

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory
import io.element.android.features.announcement.api.Announcement
import io.element.android.features.announcement.impl.store.AnnouncementStatus
import io.element.android.features.announcement.impl.store.AnnouncementStore
import io.element.android.libraries.architecture.Presenter
import kotlinx.coroutines.flow.combine

/**
 * Presents the announcement that is waiting to be shown, or null.
 */
class AnnouncementPresenter(
    private val announcementStore: AnnouncementStore,
) : Presenter<Announcement?> {
    @Composable
    override fun present(): Announcement? {
        // remember keeps one combined flow across recompositions; without it, each recomposition
        // would build and collect a new flow.
        val toShow by remember {
            // combine emits only after every entry's flow has emitted once, so until then
            // collectAsState returns its initial null. Example: statuses [Show] give MultiAccount,
            // while [Shown] or [NeverShown] give null.
            combine(Announcement.entries.map { announcement -> announcementStore.announcementStatusFlow(announcement) }) { statuses ->
                Announcement.entries.zip(statuses).firstOrNull { it.second == AnnouncementStatus.Show }?.first
            }
        }.collectAsState(null)
        return toShow
    }

    /** Generated factory: the graph creates AnnouncementPresenter through it. */
    class MetroFactory private constructor(
        private val announcementStore: Provider<AnnouncementStore>,
    ) : Factory<AnnouncementPresenter> {
        override fun invoke(): AnnouncementPresenter = newInstance(announcementStore())

        companion object {
            @JvmStatic
            fun create(announcementStore: Provider<AnnouncementStore>): Factory<AnnouncementPresenter> = MetroFactory(announcementStore)

            @JvmStatic
            fun newInstance(announcementStore: AnnouncementStore): AnnouncementPresenter = AnnouncementPresenter(announcementStore)
        }
    }
}
