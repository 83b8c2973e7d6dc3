/*
 * Scans one media source through the SDK scanner off the calling thread and returns the verdict as
 * a Result instead of throwing, so callers branch on success or failure, while cancellation still
 * propagates.
 */
package io.element.android.libraries.matrix.impl.scanner

import io.element.android.libraries.matrix.api.exception.ClientException
import io.element.android.libraries.matrix.api.exception.ContentScannerReason
import io.element.android.libraries.matrix.api.media.MediaSource
import io.element.android.libraries.matrix.api.scanner.ContentScanner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException
import org.gallarel.rustcomponents.sdk.ClientException as RustClientException
import org.gallarel.rustcomponents.sdk.ContentScanner as RustScanner

/**
 * [ContentScanner] of a session, through the SDK's content scanner: a refused scan fails with
 * [ClientException.ContentScanner], any other SDK error with an [IOException].
 */
class RustContentScanner(
    private val scanner: RustScanner,
) : ContentScanner {
    /**
     * The SDK call runs on the IO dispatcher and the caller suspends until it returns.
     */
    override suspend fun scan(mediaSource: MediaSource): Result<Boolean> = withContext(Dispatchers.IO) {
        try {
            // The SDK gets both the url and the json of the source, and its Boolean answer becomes
            // the success value unchanged.
            Result.success(scanner.scan(mediaSource.url, mediaSource.json))
        } catch (e: CancellationException) {
            // Rethrown so that a cancelled caller stops instead of receiving a failed Result.
            throw e
        } catch (e: RustClientException.ContentScanner) {
            // Only the code MCS_MEDIA_NOT_CLEAN marks the reason dangerous; any other scanner code
            // keeps isDangerous false.
            Result.failure(ClientException.ContentScanner(ContentScannerReason(e.code, isDangerous = e.code == "MCS_MEDIA_NOT_CLEAN"), e.msg))
        } catch (e: RustClientException) {
            // This catch must stay after the ContentScanner one, which matches that subclass
            // first, so only the remaining SDK errors land here, with the SDK error kept as the
            // cause.
            Result.failure(IOException(e.message, e))
        }
    }
}
