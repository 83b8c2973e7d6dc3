package io.element.android.libraries.matrix.api.verification

import io.element.android.libraries.matrix.api.core.UserId

/**
 * A request to verify a session.
 */
sealed interface VerificationRequest {
    /** A request that another session of [senderId] sent to this one, known by its [flowId]. */
    data class Incoming(
        val senderId: UserId,
        val flowId: String,
    ) : VerificationRequest
}
