package org.gallarel.rustcomponents.sdk

/**
 * Hears how granting a login through a scanned QR code goes.
 */
interface GrantQrLoginProgressListener {
    companion object
}
