package io.element.android.libraries.matrix.api.timeline

/**
 * The events of a room, as one of its timelines shows them.
 */
interface Timeline {
    /** Which timeline of the room: the live one follows the room's latest events. */
    enum class Mode {
        Live,
    }
}
