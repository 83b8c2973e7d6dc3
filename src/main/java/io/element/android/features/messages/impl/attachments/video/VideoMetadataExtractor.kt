package io.element.android.features.messages.impl.attachments.video

import android.net.Uri
import android.util.Size
import java.io.Closeable
import kotlin.time.Duration

/**
 * Reads a video's size and duration.
 */
interface VideoMetadataExtractor : Closeable {
    fun getSize(): Result<Size>

    fun getDuration(): Result<Duration>

    /** Makes the extractor of the video at a uri. */
    fun interface Factory {
        fun create(uri: Uri): VideoMetadataExtractor
    }
}
