/*
 * Holds an ordered list of tile references alongside a separate list of tile details.
 */
package org.gallarel.rtc

data class FfiTileRoster (
    var `order`: List<FfiTileRef>, 
    var `detail`: List<FfiCallTile>
) {
    companion object
}
