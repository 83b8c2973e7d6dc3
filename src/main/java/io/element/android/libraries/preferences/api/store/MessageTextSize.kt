package io.element.android.libraries.preferences.api.store

/**
 * The sizes, in sp, that the message text may take.
 */
object MessageTextSize {
    val range = 12..24
}
