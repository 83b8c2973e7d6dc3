/*
 * Maps a target and a restart level to a branch index. A null target gives -1. Message gives 0 at
 * level 0. Media gives 1 at levels 0 or 1. Anything else gives -2.
 */
package io.element.android.features.home.impl.search

import java.util.Objects

object MessageSearchItemTypeSwitch {

    @JvmStatic
    public fun switchDispatch(target: Any?, restartLevel: Int): Int {
        // A level outside 0..2 throws IndexOutOfBoundsException before the target is checked.
        Objects.checkIndex(restartLevel, 3)
        return when (target) {
            null -> -1
            is MessageSearchListItem.Message -> if (restartLevel <= 0) {
                0
            } else {
                -2
            }
            is MessageSearchListItem.Media -> if (restartLevel <= 0) {
                1
            } else if (restartLevel <= 1 || restartLevel <= 1) {
                1
            } else {
                -2
            }
            else -> -2
        }
    }
}
