package io.element.android.libraries.matrix.api.media

/**
 * Where media shows a preview in the timeline: in all rooms, in private rooms only, or nowhere.
 */
enum class MediaPreviewValue {
    On,
    Private,
    Off,
}
