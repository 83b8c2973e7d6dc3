/*
 * Awaits the FFI session's next roster and returns it unchanged.
 */
package io.element.android.call.impl.rtc

import org.gallarel.rtc.FfiTileRoster

internal suspend fun RustMatrixRtcMediaSession.nextTileRoster(): FfiTileRoster = mediaSession.nextRoster()
