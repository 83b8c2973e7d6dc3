package org.gallarel.rustcomponents.sdk

import java.nio.ByteBuffer

/**
 * Overrides the SDK's request settings for one call: how often it retries and its timeout in milliseconds.
 */
data class RequestConfigOverride(
    var retryLimit: ULong?,
    var timeout: ULong?,
) {
    companion object
}
