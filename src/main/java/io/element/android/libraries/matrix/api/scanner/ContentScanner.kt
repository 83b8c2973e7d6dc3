package io.element.android.libraries.matrix.api.scanner

import io.element.android.libraries.matrix.api.media.MediaSource

/**
 * Asks a content scanner whether media may be shown.
 */
interface ContentScanner {
    /**
     * True when [mediaSource] passed the scan, false when it was found unsafe; a failure is an
     * IOException when the scanner can't be reached, else a
     * [io.element.android.libraries.matrix.api.exception.ClientException.ContentScanner].
     */
    suspend fun scan(mediaSource: MediaSource): Result<Boolean>
}
