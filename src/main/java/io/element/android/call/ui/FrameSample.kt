package io.element.android.call.ui

/**
 * One tile's frame sample: [framesPerInterval] is the number of frames in the last interval, and
 * [width]/[height] are the frame's pixel dimensions.
 */
data class FrameSample(
    val framesPerInterval: Int,
    val width: Int,
    val height: Int,
)
