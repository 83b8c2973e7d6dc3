package io.element.android.libraries.matrix.impl

import io.element.android.libraries.matrix.api.MatrixClient
import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.api.media.MatrixMediaLoader
import io.element.android.libraries.matrix.impl.media.RustMediaLoader
import org.gallarel.rustcomponents.sdk.Client

/**
 * [MatrixClient] over the SDK's [Client], which stays reachable for the SDK-backed call backend.
 */
class RustMatrixClient(
    val client: Client,
) : MatrixClient {
    override val sessionId: SessionId = UserId(client.userId())

    override val matrixMediaLoader: MatrixMediaLoader = RustMediaLoader(client)
}
