/*
 * Gives notifications a local file for a media source, cached under the cache directory in
 * temp/notif at a path built from the source's safe URL. On a cache hit the existing file is
 * returned. Otherwise the file is downloaded through the client's media loader and persisted into
 * that path. The assisted factory creates one repository per MatrixClient.
 */
package io.element.android.libraries.push.impl.notifications

import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.Assisted
import dev.zacsweers.metro.AssistedFactory
import dev.zacsweers.metro.AssistedInject
import dev.zacsweers.metro.ContributesBinding
import io.element.android.libraries.di.CacheDirectory
import io.element.android.libraries.matrix.api.MatrixClient
import io.element.android.libraries.matrix.api.media.MatrixMediaLoader
import io.element.android.libraries.matrix.api.media.MediaSource
import io.element.android.libraries.matrix.api.mxc.MxcTools
import java.io.File
import kotlin.coroutines.cancellation.CancellationException

@AssistedInject
class DefaultNotificationMediaRepo(
    @CacheDirectory
    private val cacheDir: File,
    private val mxcTools: MxcTools,
    @Assisted
    client: MatrixClient,
) : NotificationMediaRepo {

    /**
     * Taken once from the client passed at creation, so every download goes through that client.
     */
    private val matrixMediaLoader: MatrixMediaLoader = client.matrixMediaLoader

    override suspend fun getMediaFile(mediaSource: MediaSource, mimeType: String?, filename: String?): Result<File> {
        // A null path from mxcUri2FilePath ends here as a failure, before any download.
        val cacheFile = cachedFile(mediaSource) ?: return Result.failure(IllegalStateException("Invalid mxcUri."))
        // Any existing file counts as a hit; its contents are not checked.
        if (cacheFile.exists()) {
            return Result.success(cacheFile)
        }
        return matrixMediaLoader
            .downloadMediaFile(source = mediaSource, mimeType = mimeType, filename = filename)
            .fold(
                onSuccess = { downloaded ->
                    // Cancellation is rethrown, any other exception becomes a failed result
                    try {
                        Result.success(
                            downloaded.use { mediaFile ->
                                cacheFile.parentFile?.mkdirs()
                                // A false result from persist becomes an IllegalStateException via
                                // error(), which the generic catch turns into a failed Result.
                                mediaFile.persist(cacheFile.path) || error("Failed to move file to cache.")
                                cacheFile
                            }
                        )
                    } catch (e: CancellationException) {
                        // Rethrowing lets coroutine cancellation propagate instead of being
                        // reported as a failed Result.
                        throw e
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                },
                onFailure = { Result.failure(it) },
            )
    }

    private fun cachedFile(mediaSource: MediaSource): File? {
        val file = mxcTools.mxcUri2FilePath(mediaSource.safeUrl)
        return file?.let {
            // A relative path p returned above yields cacheDir/temp/notif/p.
            File(cacheDir.path + "/temp/notif/" + it)
        }
    }

    @AssistedFactory
    @ContributesBinding(AppScope::class)
    interface Factory : NotificationMediaRepo.Factory {
        override fun create(client: MatrixClient): DefaultNotificationMediaRepo
    }
}
