/*
 * Persists each announcement's status as the enum constant's name, under a key built from the
 * announcement's name, and reads it back as a live flow. Reads and writes share the single store
 * opened through the factory.
 */
package io.element.android.features.announcement.impl.store

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.ContributesBinding
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory
import io.element.android.features.announcement.api.Announcement
import io.element.android.libraries.preferences.impl.store.DefaultPreferencesDataStoreFactory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * [AnnouncementStore] in the DataStore file "announcement": one status per announcement,
 * [AnnouncementStatus.NeverShown] until one is written.
 */
@ContributesBinding(AppScope::class)
class DefaultAnnouncementStore(
    preferenceDataStoreFactory: DefaultPreferencesDataStoreFactory,
) : AnnouncementStore {
    private val store = preferenceDataStoreFactory.create("announcement")

    /**
     * store.data emits the whole preferences set on every change, so this flow emits again for a
     * change to any key, not only this one. A missing key, or a stored name that matches no
     * constant, reads as NeverShown.
     */
    override fun announcementStatusFlow(announcement: Announcement): Flow<AnnouncementStatus> =
        store.data.map { preferences ->
            preferences[announcement.key()]
                ?.let { name -> AnnouncementStatus.entries.firstOrNull { it.name == name } }
                ?: AnnouncementStatus.NeverShown
        }

    override suspend fun setAnnouncementStatus(announcement: Announcement, status: AnnouncementStatus) {
        // edit runs as one read-modify-write transaction. The stored name, for example "Shown", is
        // what the reader later matches against the enum entries.
        store.edit { it[announcement.key()] = status.name }
    }

    /**
     * Example: MultiAccount gives the key announcement_MultiAccount. Renaming a constant therefore
     * moves its status to a new key, which then reads as NeverShown.
     */
    private fun Announcement.key() = stringPreferencesKey("announcement_$name")

    /** Generated factory: the graph creates DefaultAnnouncementStore through it. */
    class MetroFactory private constructor(
        private val preferenceDataStoreFactory: Provider<DefaultPreferencesDataStoreFactory>,
    ) : Factory<DefaultAnnouncementStore> {
        override fun invoke(): DefaultAnnouncementStore = newInstance(preferenceDataStoreFactory())

        companion object {
            @JvmStatic
            fun create(preferenceDataStoreFactory: Provider<DefaultPreferencesDataStoreFactory>): Factory<DefaultAnnouncementStore> = MetroFactory(preferenceDataStoreFactory)

            @JvmStatic
            fun newInstance(preferenceDataStoreFactory: DefaultPreferencesDataStoreFactory): DefaultAnnouncementStore = DefaultAnnouncementStore(preferenceDataStoreFactory)
        }
    }
}
