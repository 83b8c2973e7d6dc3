/*
 * Pairs a session's user ID with an incoming verification request; only the class itself can
 * construct it.
 */
package io.element.android.appnav.verification

import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.api.verification.VerificationRequest

data class IncomingVerificationRequestData private constructor(
    val sessionId: UserId,
    val verificationRequest: VerificationRequest.Incoming,
)
