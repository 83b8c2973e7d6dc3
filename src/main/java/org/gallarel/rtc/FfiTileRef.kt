/*
 * Links a tile id to a user id, with a boolean hero flag.
 */
package org.gallarel.rtc

data class FfiTileRef (
    var `id`: FfiTileId, 
    var `userId`: String, 
    var `hero`: Boolean
) {
    companion object
}
