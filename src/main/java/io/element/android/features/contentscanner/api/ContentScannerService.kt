package io.element.android.features.contentscanner.api

import io.element.android.libraries.matrix.api.media.MediaSource
import io.element.android.libraries.matrix.ui.media.contentvalidation.ContentValidationState

/**
 * Scans media and reports the results in a [ContentValidationState].
 */
interface ContentScannerService {
    fun scan(mediaSources: List<MediaSource>, contentValidationState: ContentValidationState)
}
