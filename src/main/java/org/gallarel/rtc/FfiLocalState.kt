/*
 * Pairs an FfiCallTile with a mutable screen-sharing flag in a data class.
 */
package org.gallarel.rtc

data class FfiLocalState(
    var tile: FfiCallTile,
    var isScreenSharing: kotlin.Boolean,
) {
    public companion object
}
