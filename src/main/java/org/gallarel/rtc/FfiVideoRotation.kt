/*
 * Lists four rotation steps in quarter turns; declaration order gives them ordinals 0 through 3.
 */
package org.gallarel.rtc

enum class FfiVideoRotation {
    DEG0,
    DEG90,
    DEG180,
    DEG270;
    companion object
}
