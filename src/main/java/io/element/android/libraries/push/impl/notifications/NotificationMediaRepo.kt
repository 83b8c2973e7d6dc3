package io.element.android.libraries.push.impl.notifications

import io.element.android.libraries.matrix.api.MatrixClient
import io.element.android.libraries.matrix.api.media.MediaSource
import java.io.File

/**
 * Gives the local files of the media that notifications show.
 */
interface NotificationMediaRepo {
    suspend fun getMediaFile(mediaSource: MediaSource, mimeType: String?, filename: String?): Result<File>

    /** Makes the repository of a session's client. */
    interface Factory {
        fun create(client: MatrixClient): NotificationMediaRepo
    }
}
