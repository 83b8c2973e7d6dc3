package io.element.android.libraries.matrix.api

import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.matrix.api.media.MatrixMediaLoader

/**
 * The client of one signed-in session.
 */
interface MatrixClient {
    val sessionId: SessionId

    /** Downloads the session's media. */
    val matrixMediaLoader: MatrixMediaLoader
}
