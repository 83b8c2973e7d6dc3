/*
 * Represents the progress of a generated QR login as a sealed set of stages. Starting,
 * SyncingSecrets and Done are singletons with no data, while QrReady, QrScanned and
 * WaitingForToken each carry one value. destroy releases only that carried value through
 * Disposable.destroy.
 */
package org.gallarel.rustcomponents.sdk

sealed class GeneratedQrLoginProgress : Disposable {
    object Starting : GeneratedQrLoginProgress()
    
    data class QrReady(
        val qrCode: QrCodeData
    ) : GeneratedQrLoginProgress() {
        companion object
    }
    
    data class QrScanned(
        val checkCodeSender: CheckCodeSender
    ) : GeneratedQrLoginProgress() {
        companion object
    }
    
    data class WaitingForToken(
        val userCode: String
    ) : GeneratedQrLoginProgress() {
        companion object
    }
    
    object SyncingSecrets : GeneratedQrLoginProgress()
    
    object Done : GeneratedQrLoginProgress()
    
    
    override fun destroy() {
        /**
         * The else branch covers the three singleton objects, which hold nothing to release, so
         * destroying them does nothing.
         */
        when(this) {
            is GeneratedQrLoginProgress.QrReady -> { 
                Disposable.destroy(this.qrCode)
            }
            is GeneratedQrLoginProgress.QrScanned -> { 
                Disposable.destroy(this.checkCodeSender)
            }
            is GeneratedQrLoginProgress.WaitingForToken -> { 
                Disposable.destroy(this.userCode)
            }
            else -> { }
        }
    }
    
    companion object
}
