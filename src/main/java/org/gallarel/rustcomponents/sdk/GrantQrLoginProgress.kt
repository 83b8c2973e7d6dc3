package org.gallarel.rustcomponents.sdk

/**
 * Progress for the scanning side. There are no QR states, and the check code arrives as values in
 * EstablishingSecureChannel rather than through a sender.
 */
sealed class GrantQrLoginProgress: Disposable  {
    
    /**
     * We're just starting, nothing has happened yet.
     */
    object Starting : GrantQrLoginProgress()
    
    /**
     * We've established the secure channel and have a check code
     * to show to the user.
     */
    data class EstablishingSecureChannel(
        val checkCode: UByte, val checkCodeString: kotlin.String
    ) : GrantQrLoginProgress() {
        companion object
    }
    
    /**
     * We are waiting for the user to complete the login process
     * on the web UI.
     */
    data class WaitingForAuth(
        /**
         * The URL where the web UI can be opened to complete the
         * process.
         */
        val verificationUri: kotlin.String,
        /**
         * Sender used to continue the login process.
         */
        val continuationSender: ContinuationMessageSender
    ) : GrantQrLoginProgress() {
        companion object
    }
    
    /**
     * We're importing the secrets.
     */
    object SyncingSecrets : GrantQrLoginProgress()
    
    /**
     * The login process has finished.
     */
    object Done : GrantQrLoginProgress()
    

    override fun destroy() {
        when(this) {
            is GrantQrLoginProgress.Starting -> {
                // Nothing to destroy
            }
            is GrantQrLoginProgress.EstablishingSecureChannel -> {
                // Every field is passed, including the UByte and the string. Keep this list
                // matching the constructor if the fields change.
                Disposable.destroy(this.checkCode, this.checkCodeString)
            }
            is GrantQrLoginProgress.WaitingForAuth -> {
                Disposable.destroy(this.verificationUri, this.continuationSender)
            }
            is GrantQrLoginProgress.SyncingSecrets -> {
                // Nothing to destroy
            }
            is GrantQrLoginProgress.Done -> {
                // Nothing to destroy
            }
        }.let { /* using `when` as an expression keeps it exhaustive */ }
    }

    companion object
}
