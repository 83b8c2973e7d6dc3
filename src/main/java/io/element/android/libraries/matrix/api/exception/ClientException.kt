package io.element.android.libraries.matrix.api.exception

/**
 * Errors that the client reports.
 */
sealed class ClientException(message: String) : Exception(message) {
    /** The content scanner refused a scan for [reason]. */
    class ContentScanner(val reason: ContentScannerReason, message: String) : ClientException(message)
}

/**
 * Why the content scanner refused a scan: its error [code], and whether the media itself is
 * [isDangerous] rather than the request having failed.
 */
data class ContentScannerReason(
    val code: String,
    val isDangerous: Boolean,
)
