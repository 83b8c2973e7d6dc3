package org.gallarel.rustcomponents.sdk

/**
 * Hears how a session verification goes.
 */
interface SessionVerificationControllerDelegate {
    companion object
}
