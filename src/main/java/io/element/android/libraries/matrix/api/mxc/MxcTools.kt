package io.element.android.libraries.matrix.api.mxc

/**
 * Helpers for mxc URIs (`mxc://server/mediaId`).
 */
class MxcTools {
    /**
     * The relative file path `server/mediaId` of [mxcUri], or null when it is not an mxc URI.
     */
    fun mxcUri2FilePath(mxcUri: String): String? {
        return MXC_REGEX.matchEntire(mxcUri)?.let { "${it.groupValues[1]}/${it.groupValues[2]}" }
    }

    private companion object {
        val MXC_REGEX = Regex("mxc://([^/?#]+)/([^/?#]+)")
    }
}
