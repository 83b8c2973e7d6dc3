package io.element.android.libraries.matrix.api.media

/**
 * Where a media file lives: its mxc [url], and for encrypted media the [json] of its file info.
 */
data class MediaSource(
    val url: String,
    val json: String? = null,
) {
    /** The mxc URI that caches and scan results are keyed by. */
    val safeUrl: String get() = url
}
