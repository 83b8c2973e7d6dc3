/*
 * Reads a video's pixel size and duration from a URI through one MediaMetadataRetriever, which is
 * created and given the URI only on first use. Both getters share it and return failures as a
 * Result while rethrowing cancellation. close releases the retriever only if it was ever created.
 * The assisted factory supplies the URI.
 */
package io.element.android.features.messages.impl.attachments.video

import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.util.Size
import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.Assisted
import dev.zacsweers.metro.AssistedFactory
import dev.zacsweers.metro.AssistedInject
import dev.zacsweers.metro.ContributesBinding
import io.element.android.libraries.di.annotations.ApplicationContext
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

@AssistedInject
class DefaultVideoMetadataExtractor(
    @ApplicationContext context: Context,
    @Assisted private val uri: Uri
) : VideoMetadataExtractor {
    /**
     * Lazy, so the setDataSource call, which can throw, runs inside a getter's try block. It also
     * lets close tell whether any retriever exists to release.
     */
    private val mediaMetadataRetriever = lazy {
        MediaMetadataRetriever().apply {
            setDataSource(context, uri)
        }
    }

    override fun getSize(): Result<Size> {
        return try {
            val width = mediaMetadataRetriever.value.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)?.toInt()
            val height = mediaMetadataRetriever.value.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)?.toInt()
            // A missing, non-numeric or zero value fails the Result. For example, a width of
            // "1920" with a height of "0" ends up here.
            check(width != null && width > 0 && height != null && height > 0) { "Could not retrieve video size from metadata for $uri" }
            Result.success(Size(width, height))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override fun getDuration(): Result<Duration> {
        return try {
            // The value is in milliseconds, so "5000" becomes a 5-second Duration. A null or
            // non-positive value reaches error, whose exception the catch below turns into a
            // failure.
            mediaMetadataRetriever.value.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                ?.toLong()
                ?.takeIf { it > 0 }
                ?.let {
                    Result.success(it.toDuration(DurationUnit.MILLISECONDS))
                }
                ?: error("Could not retrieve video duration from metadata")
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    @Throws(IOException::class)
    override fun close() {
        if (mediaMetadataRetriever.isInitialized()) {
            mediaMetadataRetriever.value.release()
        }
    }

    @AssistedFactory
    @ContributesBinding(AppScope::class)
    fun interface Factory : VideoMetadataExtractor.Factory {
        override fun create(uri: Uri): DefaultVideoMetadataExtractor
    }
}
