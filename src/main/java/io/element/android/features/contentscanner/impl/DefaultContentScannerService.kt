/*
 * Sets the validation state of each media source from the result of an asynchronous content scan.
 * Only sources whose state is Unknown are scanned. Each one is marked Loading right away, and then
 * a coroutine is launched on the shared scope through a dispatcher capped at four parallel tasks.
 * When the scan finishes, a clean result sets Valid and a flagged one sets Invalid. An IOException
 * resets the state to Unknown so a later scan call retries it, and any other failure becomes
 * Invalid or UnrecoverableError.
 */
package io.element.android.features.contentscanner.impl

import io.element.android.features.contentscanner.api.ContentScannerService
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.api.exception.ClientException
import io.element.android.libraries.matrix.api.media.MediaSource
import io.element.android.libraries.matrix.api.scanner.ContentScanner
import io.element.android.libraries.matrix.ui.media.contentvalidation.ContentValidationState
import io.element.android.libraries.matrix.ui.media.contentvalidation.ContentValidationValue
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.io.IOException

/**
 * Default implementation of [ContentScannerService].
 * Scans the provided media sources in parallel with a maximum concurrency of 4.
 */
class DefaultContentScannerService(
    private val contentScanner: ContentScanner,
    private val coroutineScope: CoroutineScope,
    coroutineDispatchers: CoroutineDispatchers,
) : ContentScannerService {

    /**
     * Returns before any scan completes, so callers learn outcomes only through the shared state.
     */
    override fun scan(mediaSources: List<MediaSource>, contentValidationState: ContentValidationState) {
        mediaSources.forEach { mediaSource ->
            val safeMxcUri = mediaSource.safeUrl
            // Sources whose state is anything but Unknown are skipped, including Loading, Valid,
            // Invalid and UnrecoverableError. Repeated calls therefore only rescan sources that an
            // IOException reset.
            if (contentValidationState.getCurrentMediaState(safeMxcUri) == ContentValidationValue.Unknown) {
                // Set media state as Loading
                contentValidationState.update(safeMxcUri, ContentValidationValue.Loading)

                // Scan the media source and update the media state accordingly
                coroutineScope.launch(dispatcher) {
                    // A successful result of true maps to Valid and false maps to Invalid.
                    contentScanner.scan(mediaSource).fold(
                        onSuccess = { result ->
                            contentValidationState.update(safeMxcUri, if (result) ContentValidationValue.Valid else ContentValidationValue.Invalid)
                        },
                        onFailure = { error ->
                            when (error) {
                                is IOException -> {
                                    // Network issues, reset state to Unknown for the next attempt
                                    contentValidationState.update(safeMxcUri, ContentValidationValue.Unknown)
                                }
                                is ClientException.ContentScanner -> if (error.reason.isDangerous) {
                                    // A scanner error whose reason is dangerous is treated as
                                    // infected content, giving Invalid rather than an error state.
                                    contentValidationState.update(safeMxcUri, ContentValidationValue.Invalid)
                                } else {
                                    contentValidationState.update(
                                        safeMxcUri,
                                        ContentValidationValue.UnrecoverableError(error)
                                    )
                                }
                                else -> {
                                    // Any failure that is neither an IOException nor a
                                    // ContentScanner client error is terminal and is never retried
                                    // by this service.
                                    contentValidationState.update(
                                        safeMxcUri,
                                        ContentValidationValue.UnrecoverableError(error)
                                    )
                                }
                            }
                        }
                    )
                }
            }
        }
    }

    /**
     * The value is set when the object is constructed. Launches beyond four running scans queue on
     * this view of the io dispatcher instead of using more threads.
     */
    private val dispatcher: CoroutineDispatcher = coroutineDispatchers.io.limitedParallelism(4)
}
