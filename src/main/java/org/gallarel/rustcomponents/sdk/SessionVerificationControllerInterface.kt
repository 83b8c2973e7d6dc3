/*
 * Declares a verification controller contract for requesting device or user verification, then
 * accepting, approving, declining, cancelling or starting SAS. Most calls suspend; the cancel-info
 * getters and delegate setter return at once.
 */
package org.gallarel.rustcomponents.sdk

interface SessionVerificationControllerInterface {
    suspend fun `acceptVerificationRequest`()
    suspend fun `acknowledgeVerificationRequest`(`senderId`: kotlin.String, `flowId`: kotlin.String)
    suspend fun `approveVerification`()
    suspend fun `cancelVerification`()
    suspend fun `declineVerification`()
    /**
     * Results may be null, so callers must handle that case.
     */
    fun `requestCancelInfo`(): SessionVerificationCancelInfo?
    suspend fun `requestDeviceVerification`()
    suspend fun `requestUserVerification`(`userId`: kotlin.String)
    fun `sasCancelInfo`(): SessionVerificationCancelInfo?
    fun `setDelegate`(`delegate`: SessionVerificationControllerDelegate?)
    suspend fun `startSasVerification`()

    companion object
}
