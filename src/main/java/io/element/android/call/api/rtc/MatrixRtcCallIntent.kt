/*
 * Media kind of a call: audio or video.
 */
package io.element.android.call.api.rtc

enum class MatrixRtcCallIntent {
    AUDIO,
    VIDEO,
}
