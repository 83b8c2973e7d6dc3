package io.element.android.libraries.matrix.ui.media.contentvalidation

import androidx.compose.runtime.mutableStateMapOf

/**
 * The scan results of the media of one event, keyed by the media's safe URL.
 */
interface ContentValidationState {
    fun getCurrentMediaState(safeUrl: String): ContentValidationValue

    fun update(safeUrl: String, value: ContentValidationValue)
}

/**
 * Keeps the results in snapshot state, so that the views showing them follow each update; media
 * not in the map are [ContentValidationValue.Unknown].
 */
class DefaultContentValidationState(
    cache: Map<String, ContentValidationValue> = emptyMap(),
) : ContentValidationState {
    private val values = mutableStateMapOf<String, ContentValidationValue>().apply { putAll(cache) }

    override fun getCurrentMediaState(safeUrl: String): ContentValidationValue = values[safeUrl] ?: ContentValidationValue.Unknown

    override fun update(safeUrl: String, value: ContentValidationValue) {
        values[safeUrl] = value
    }
}

/**
 * Gives every media the same [value] and ignores updates: with no content scanner, media are valid.
 */
class NoopContentValidationState(
    private val value: ContentValidationValue = ContentValidationValue.Valid,
) : ContentValidationState {
    override fun getCurrentMediaState(safeUrl: String): ContentValidationValue = value

    override fun update(safeUrl: String, value: ContentValidationValue) = Unit
}
