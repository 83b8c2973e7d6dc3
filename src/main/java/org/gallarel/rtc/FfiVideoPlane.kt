/*
 * Names the three planes Y, U and V; declaration order fixes their ordinals at 0, 1 and 2.
 */
package org.gallarel.rtc

enum class FfiVideoPlane {
    Y,
    U,
    V;
    companion object
}
