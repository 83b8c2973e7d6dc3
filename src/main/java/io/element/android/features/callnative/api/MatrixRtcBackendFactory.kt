package io.element.android.features.callnative.api

import io.element.android.libraries.matrix.api.MatrixClient
import org.gallarel.rtc.MatrixBackend

/**
 * Builds a MatrixRTC [MatrixBackend] for a given [MatrixClient].
 */
interface MatrixRtcBackendFactory {
    /**
     * Creates a [MatrixBackend] for the given matrix client.
     */
    fun create(client: MatrixClient): MatrixBackend
}
