package io.element.android.libraries.matrix.api.media

/**
 * Downloads the media of a session.
 */
interface MatrixMediaLoader {
    /**
     * Downloads [source] to a temporary [MediaFile], which the caller closes.
     */
    suspend fun downloadMediaFile(source: MediaSource, mimeType: String?, filename: String?): Result<MediaFile>
}

/**
 * A downloaded media file, deleted on [close] unless [persist] moved it away first.
 */
interface MediaFile : AutoCloseable {
    /** Moves the file to [path]; false when it could not be moved. */
    fun persist(path: String): Boolean
}
