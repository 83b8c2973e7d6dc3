/*
 * Pairs a member id and stream kind with receive stats, which may be null.
 */
package org.gallarel.rtc

data class FfiStreamStats (
    var `memberId`: String, 
    var `kind`: FfiStreamKind, 
    var `stats`: FfiReceiveStats?
) {
    companion object
}
