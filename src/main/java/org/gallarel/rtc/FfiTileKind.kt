/*
 * Lists the two tile kinds, a person's tile or a screen share.
 */
package org.gallarel.rtc

enum class FfiTileKind {
    
    PERSON,
    SCREEN_SHARE;
    companion object
}
