/*
 * Wraps the Pointer returned by publish into an FfiLocalTrack through its converter's lift.
 */
package org.gallarel.rtc

import com.sun.jna.Pointer

internal object MediaSessionPublishLift :
    Function1<
        Pointer,
        FfiLocalTrack
    > {
    override fun invoke(it: Pointer) = FfiConverterTypeFfiLocalTrack.lift(it)
}
