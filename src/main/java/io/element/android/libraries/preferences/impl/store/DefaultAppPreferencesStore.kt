/*
 * Stores the app-wide settings in one Preferences DataStore file and exposes each setting as a
 * flow plus a suspend setter. Reads wrap store.data in small per-setting flows or collectors that
 * pick one key from each Preferences snapshot. Writes go through store.edit, which applies the
 * change atomically and then makes store.data emit again, so every open flow sees the new value. A
 * setter and its flow must use the same key from the list below.
 */
package io.element.android.libraries.preferences.impl.store

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.ContributesBinding
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory
import io.element.android.libraries.core.meta.BuildMeta
import io.element.android.libraries.matrix.api.media.MediaPreviewValue
import io.element.android.libraries.matrix.api.tracing.LogLevel
import io.element.android.libraries.preferences.api.store.AppPreferencesStore
import io.element.android.libraries.preferences.api.store.NotificationSound
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * These strings are the names on disk. Renaming one leaves the values stored under the old name
 * behind, and the setting then reads as absent.
 */
internal val themeKey = stringPreferencesKey("theme")
internal val messageTextSizeKey = intPreferencesKey("message_text_size")
internal val otherAccountsExpandedKey = booleanPreferencesKey("other_accounts_expanded")
internal val messageSoundUriKey = stringPreferencesKey("message_sound_uri")
internal val messageSoundDisplayNameKey = stringPreferencesKey("message_sound_display_name")
/**
 * The two version keys hold the notification channel versions that setMessageSound and
 * setCallRingtone return.
 */
internal val messageSoundChannelVersionKey = intPreferencesKey("message_sound_channel_version")
internal val callRingtoneUriKey = stringPreferencesKey("call_ringtone_uri")
internal val callRingtoneDisplayNameKey = stringPreferencesKey("call_ringtone_display_name")
internal val callRingtoneChannelVersionKey = intPreferencesKey("call_ringtone_channel_version")
internal val liveLocationMinimumDistanceUpdateKey = intPreferencesKey("live_location_minimum_distance_update")
internal val timelineMediaPreviewValueKey = stringPreferencesKey("timeline_media_preview_value")
internal val logLevelKey = stringPreferencesKey("log_level")

/**
 * The tracing log level when none is stored: debuggable builds log more.
 */
internal fun defaultLogLevel(buildMeta: BuildMeta): LogLevel =
    if (buildMeta.isDebuggable) LogLevel.DEBUG else LogLevel.INFO

/**
 * [AppPreferencesStore] in the DataStore file [FILE_NAME]. Every instance gets the same DataStore
 * from the factory, so a new store reads what an older one wrote.
 */
@ContributesBinding(AppScope::class)
class DefaultAppPreferencesStore(
    val buildMeta: BuildMeta,
    preferenceDataStoreFactory: DefaultPreferencesDataStoreFactory,
) : AppPreferencesStore {
    /**
     * The factory returns the same DataStore for FILE_NAME to every instance, so two stores never
     * open separate DataStores on one file.
     */
    private val store = preferenceDataStoreFactory.create(FILE_NAME)

    override fun getThemeFlow(): Flow<String?> = ThemeMapFlow(store.data)

    override suspend fun setTheme(theme: String) {
        // edit suspends until the change is written. If the write fails it throws, and the stored
        // value stays as it was.
        store.edit { it[themeKey] = theme }
    }

    override fun getMessageTextSizeFlow(): Flow<Int?> = MessageTextSizeMapFlow(store.data)

    override suspend fun setMessageTextSize(sizeSp: Int) {
        // Overload resolution picks the two-argument helper taking the MutablePreferences, not
        // this override, so this does not recurse.
        store.edit { setMessageTextSize(it, sizeSp) }
    }

    override fun isOtherAccountsExpandedFlow(): Flow<Boolean> = OtherAccountsExpandedFlow(store.data)

    override suspend fun setOtherAccountsExpanded(expanded: Boolean) {
        store.edit { setOtherAccountsExpanded(it, expanded) }
    }

    override fun getMessageSoundFlow(): Flow<NotificationSound> = MessageSoundFlowMap(store.data)

    override fun getMessageSoundDisplayNameFlow(): Flow<String?> = MessageSoundDisplayNameFlowMap(store.data)

    /**
     * The version is captured in a local because edit's block cannot return a value to the caller.
     * It is set inside the transaction, so the number returned is the one written. If edit throws,
     * the exception propagates instead.
     */
    override suspend fun setMessageSound(sound: NotificationSound, title: String?): Int {
        var version = 0
        store.edit { version = setMessageSoundAndIncrementVersion(it, sound, title) }
        return version
    }

    override suspend fun setCallRingtone(sound: NotificationSound, title: String?): Int {
        var version = 0
        // Same capture pattern as setMessageSound, but with the call ringtone's keys.
        store.edit { version = setCallRingtoneAndIncrementVersion(it, sound, title) }
        return version
    }

    override fun getLiveLocationMinimumDistanceInMetersUpdateFlow(): Flow<Int> =
        LiveLocationMinimumDistanceInMetersUpdateFlowMap(store.data)

    override suspend fun setLiveLocationMinimumDistanceInMetersUpdate(meters: Int) {
        store.edit { setLiveLocationMinimumDistanceInMetersUpdate(it, meters) }
    }

    override fun getTimelineMediaPreviewValueFlow(): Flow<MediaPreviewValue?> =
        TimelineMediaPreviewValueMapFlow(store.data)

    override suspend fun setTimelineMediaPreviewValue(value: MediaPreviewValue) {
        // The enum constant's name is what lands on disk, so renaming a constant changes what is
        // stored for it.
        store.edit { it[timelineMediaPreviewValueKey] = value.name }
    }

    override fun getTracingLogLevelFlow(): Flow<LogLevel?> = flow {
        // Each collection of this flow starts a new collection of store.data. The collector
        // receives both this builder's collector to emit into and this store.
        store.data.collect(TracingLogLevelMapCollector(this, this@DefaultAppPreferencesStore))
    }

    override suspend fun setTracingLogLevel(logLevel: LogLevel) {
        store.edit { it[logLevelKey] = logLevel.name }
    }

    companion object {
        /**
         * The DataStore file name. Changing it opens a new, empty file and leaves the old settings
         * in the previous one.
         */
        const val FILE_NAME = "app_preferences"
    }

    /** Generated factory: the graph creates DefaultAppPreferencesStore through it. */
    class MetroFactory private constructor(
        private val buildMeta: Provider<BuildMeta>,
        private val preferenceDataStoreFactory: Provider<DefaultPreferencesDataStoreFactory>,
    ) : Factory<DefaultAppPreferencesStore> {
        /**
         * Each invoke builds a fresh store, since the class has no SingleIn, but every instance
         * shares the one DataStore.
         */
        override fun invoke(): DefaultAppPreferencesStore = newInstance(buildMeta(), preferenceDataStoreFactory())

        companion object {
            @JvmStatic
            fun create(
                buildMeta: Provider<BuildMeta>,
                preferenceDataStoreFactory: Provider<DefaultPreferencesDataStoreFactory>,
            ): Factory<DefaultAppPreferencesStore> = MetroFactory(buildMeta, preferenceDataStoreFactory)

            @JvmStatic
            fun newInstance(
                buildMeta: BuildMeta,
                preferenceDataStoreFactory: DefaultPreferencesDataStoreFactory,
            ): DefaultAppPreferencesStore = DefaultAppPreferencesStore(buildMeta, preferenceDataStoreFactory)
        }
    }
}
