/*
 * Gives a local File for one voice message's media, reusing a copy under the cache directory's
 * temp/voice folder when one exists and otherwise downloading it through MatrixMediaLoader and
 * persisting it there. The cache path is derived once, at construction, from the media source's
 * mxc URI. If that path is null, every call fails. Instances are created per media source through
 * the assisted factory bound in RoomScope.
 */
package io.element.android.libraries.voiceplayer.impl

import dev.zacsweers.metro.Assisted
import dev.zacsweers.metro.AssistedFactory
import dev.zacsweers.metro.AssistedInject
import dev.zacsweers.metro.ContributesBinding
import io.element.android.libraries.di.CacheDirectory
import io.element.android.libraries.di.RoomScope
import io.element.android.libraries.matrix.api.media.MatrixMediaLoader
import io.element.android.libraries.matrix.api.media.MediaSource
import io.element.android.libraries.matrix.api.mxc.MxcTools
import java.io.File
import kotlin.coroutines.cancellation.CancellationException

@AssistedInject
class DefaultVoiceMessageMediaRepo(
    @CacheDirectory
    cacheDir: File,
    mxcTools: MxcTools,
    private val matrixMediaLoader: MatrixMediaLoader,
    @Assisted private val mediaSource: MediaSource,
    @Assisted private val mimeType: String?,
    @Assisted private val filename: String?,
) : VoiceMessageMediaRepo {
    /**
     * Null when mxcTools cannot map the URI to a file path; getMediaFile then returns a failure
     * without downloading.
     */
    private val cachedFile = mxcTools.mxcUri2FilePath(
        mxcUri = mediaSource.safeUrl,
    )?.let { File(cacheDir.path + "/temp/voice/" + it) }

    @AssistedFactory
    @ContributesBinding(RoomScope::class)
    interface Factory : VoiceMessageMediaRepo.Factory {
        override fun create(
            mediaSource: MediaSource,
            @Assisted mimeType: String?,
            @Assisted filename: String?,
        ): DefaultVoiceMessageMediaRepo
    }

    override suspend fun getMediaFile(): Result<File> {
        val cachedFile = cachedFile ?: return Result.failure(IllegalStateException(("Invalid mxcUri.")))
        // An existing file is returned as it is, with no check of its content.
        return when (cachedFile.exists()) {
            true -> Result.success(cachedFile)
            false -> matrixMediaLoader.downloadMediaFile(
                source = mediaSource,
                mimeType = mimeType,
                filename = filename,
            ).fold(
                onSuccess = { mediaFile ->
                    // Cancellation is propagated, other exceptions become a failed result
                    try {
                        Result.success(
                            mediaFile.use {
                                // Creates the temp/voice directories first, since persist writes
                                // to cachedFile.path.
                                cachedFile.parentFile?.mkdirs()
                                if (!mediaFile.persist(cachedFile.path)) {
                                    error("Failed to move file to cache.")
                                }
                                cachedFile
                            }
                        )
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                },
                onFailure = { Result.failure(it) },
            )
        }
    }
}
