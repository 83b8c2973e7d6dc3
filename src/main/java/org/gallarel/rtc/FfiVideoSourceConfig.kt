/*
 * Carries a required width and height as unsigned integers, with no defaults and no range checks.
 */
package org.gallarel.rtc

data class FfiVideoSourceConfig(
    var `width`: UInt, 
    var `height`: UInt
) {
    companion object
}
