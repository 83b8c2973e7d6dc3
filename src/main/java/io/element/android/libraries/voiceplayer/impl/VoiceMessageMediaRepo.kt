package io.element.android.libraries.voiceplayer.impl

import io.element.android.libraries.matrix.api.media.MediaSource
import java.io.File

/**
 * Gives the local file of one voice message.
 */
interface VoiceMessageMediaRepo {
    suspend fun getMediaFile(): Result<File>

    /** Makes the repository of a voice message's media. */
    interface Factory {
        fun create(mediaSource: MediaSource, mimeType: String?, filename: String?): VoiceMessageMediaRepo
    }
}
