package io.element.android.libraries.preferences.api.store

/**
 * The sound of a notification channel: the system's default one, or a sound the user picked.
 */
sealed interface NotificationSound {
    data object SystemDefault : NotificationSound

    data class Custom(val uri: String) : NotificationSound

    companion object {
        /** Nothing stored means the system's default sound. */
        fun fromStored(value: String?): NotificationSound = value?.let(::Custom) ?: SystemDefault

        fun toStored(sound: NotificationSound): String? = (sound as? Custom)?.uri
    }
}
