package io.element.android.libraries.preferences.api.store

import io.element.android.libraries.matrix.api.media.MediaPreviewValue
import io.element.android.libraries.matrix.api.tracing.LogLevel
import kotlinx.coroutines.flow.Flow

/**
 * The app-wide preferences, shared by every session. Each flow emits the current value, then
 * again on every change of the store.
 */
interface AppPreferencesStore {
    fun getThemeFlow(): Flow<String?>
    suspend fun setTheme(theme: String)

    /** The message text size in sp, within [MessageTextSize.range]. */
    fun getMessageTextSizeFlow(): Flow<Int?>
    suspend fun setMessageTextSize(sizeSp: Int)

    fun isOtherAccountsExpandedFlow(): Flow<Boolean>
    suspend fun setOtherAccountsExpanded(expanded: Boolean)

    fun getMessageSoundFlow(): Flow<NotificationSound>
    fun getMessageSoundDisplayNameFlow(): Flow<String?>

    /**
     * Returns the new version of the message notification channel: a new sound needs a new
     * channel, as a channel's sound can't change once it is created.
     */
    suspend fun setMessageSound(sound: NotificationSound, title: String?): Int

    /** Returns the new version of the call ringtone's notification channel. */
    suspend fun setCallRingtone(sound: NotificationSound, title: String?): Int

    fun getLiveLocationMinimumDistanceInMetersUpdateFlow(): Flow<Int>
    suspend fun setLiveLocationMinimumDistanceInMetersUpdate(meters: Int)

    fun getTimelineMediaPreviewValueFlow(): Flow<MediaPreviewValue?>
    suspend fun setTimelineMediaPreviewValue(value: MediaPreviewValue)

    fun getTracingLogLevelFlow(): Flow<LogLevel?>
    suspend fun setTracingLogLevel(logLevel: LogLevel)
}
