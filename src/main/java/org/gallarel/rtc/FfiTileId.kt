/*
 * Identifies a tile by member id plus tile kind; data-class equality compares both fields.
 */
package org.gallarel.rtc

data class FfiTileId (
    var `memberId`: String, 
    var `kind`: FfiTileKind
) {
    companion object
}
