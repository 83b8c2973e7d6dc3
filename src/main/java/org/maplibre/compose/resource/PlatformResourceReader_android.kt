/*
 * Reads a resource URL into bytes, either from the app's bundled assets or from any URL that
 * java.net.URL can open. Every failure except a VirtualMachineError is wrapped in
 * MlnFfiResourceReadException with a failure category.
 */
package org.maplibre.compose.resource

import java.io.FileNotFoundException
import java.net.URI
import java.net.URISyntaxException
import org.maplibre.compose.mlnffi.AndroidMlnFfiPlatform

/** Returns the bytes for a map-owned Android resource URL, or throws an expected open error. */
internal fun readPlatformResourceBytes(url: String): ByteArray =
    try {
        val parsed = URI(url)
        val assetPrefix = "/android_asset/"
        val path = parsed.path
        val stream =
            if (parsed.scheme == "file" && path != null && path.startsWith(assetPrefix)) {
                AndroidMlnFfiPlatform.applicationContext.assets
                    .open(path.removePrefix(assetPrefix))
            } else {
                parsed.toURL().openStream()
            }
        stream.use { it.readBytes() }
    } catch (error: Throwable) {
        // Errors such as OutOfMemoryError pass through unwrapped.
        if (error is VirtualMachineError) throw error
        throw MlnFfiResourceReadException(classify(error), error)
    }

/**
 * Anything other than the two named exception types, including errors thrown by toURL, is classed
 * as Unreadable.
 */
private fun classify(error: Throwable): MlnFfiResourceReadFailure =
    when {
        error is FileNotFoundException -> MlnFfiResourceReadFailure.NotFound
        error is URISyntaxException -> MlnFfiResourceReadFailure.InvalidUrl
        else -> MlnFfiResourceReadFailure.Unreadable
    }
