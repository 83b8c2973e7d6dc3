package org.gallarel.rustcomponents.sdk

/**
 * Interface for granting a login by QR code
 */
public interface GrantLoginWithQrCodeHandlerInterface {

    /**
     * Generate the login data and start the login process
     * Progress is reported via the passed in progressListener
     */
    fun generate(progressListener: GrantGeneratedQrLoginProgressListener): GrantLoginWithQrCodeTask

    /**
     * Uses the already obtained data from the QR Code and starts the login process
     * Progress is reported via the passed in progressListener
     */
    fun scan(qrCodeData: QrCodeData, progressListener: GrantQrLoginProgressListener): GrantLoginWithQrCodeTask


    
    /**
     * Empty companion object; extension functions can be declared on it and called through the
     * interface name.
     */
    companion object
}
