package org.gallarel.rustcomponents.sdk

/**
 * Progress states for a login where this device generates the QR code. Each data variant owns the
 * handles for its step, and destroy releases them.
 */
sealed class GrantGeneratedQrLoginProgress: Disposable  {
    
    /**
     * We're just starting, nothing has happened yet.
     */
    object Starting : GrantGeneratedQrLoginProgress()
    
    /**
     * The QR code has been generated and is ready to be shown.
     */
    data class QrReady(
        val qrCode: QrCodeData
    ) : GrantGeneratedQrLoginProgress() {
        companion object
    }
    
    /**
     * The QR code has been scanned by the other device.
     */
    data class QrScanned(
        val checkCodeSender: CheckCodeSender
    ) : GrantGeneratedQrLoginProgress() {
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
    ) : GrantGeneratedQrLoginProgress() {
        companion object
    }
    
    /**
     * We're importing the secrets.
     */
    object SyncingSecrets : GrantGeneratedQrLoginProgress()
    
    /**
     * The login process has finished.
     */
    object Done : GrantGeneratedQrLoginProgress()
    

    override fun destroy() {
        /**
         * Only the current variant's fields are released; Starting, SyncingSecrets and Done hold
         * nothing. A new variant will not compile until it gets a branch here.
         */
        when(this) {
            is GrantGeneratedQrLoginProgress.Starting -> {
                // Nothing to destroy
            }
            is GrantGeneratedQrLoginProgress.QrReady -> {
                Disposable.destroy(this.qrCode)
            }
            is GrantGeneratedQrLoginProgress.QrScanned -> {
                Disposable.destroy(this.checkCodeSender)
            }
            is GrantGeneratedQrLoginProgress.WaitingForAuth -> {
                // Both fields go to Disposable.destroy, including the plain string, so every field
                // of the variant is covered.
                Disposable.destroy(this.verificationUri, this.continuationSender)
            }
            is GrantGeneratedQrLoginProgress.SyncingSecrets -> {
                // Nothing to destroy
            }
            is GrantGeneratedQrLoginProgress.Done -> {
                // Nothing to destroy
            }
        }.let { /* using `when` as an expression keeps it exhaustive */ }
    }

    companion object
}
