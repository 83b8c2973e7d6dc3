/*
 * Awaits the FFI session's next interruptions and returns them unchanged.
 */
package io.element.android.call.impl.rtc

import org.gallarel.rtc.FfiInterruptions

internal suspend fun RustMatrixRtcMediaSession.nextInterruptions(): FfiInterruptions = mediaSession.nextInterruptions()
