package org.gallarel.rustcomponents.sdk

/**
 * Hears how granting a login through a shown QR code goes.
 */
interface GrantGeneratedQrLoginProgressListener {
    companion object
}
