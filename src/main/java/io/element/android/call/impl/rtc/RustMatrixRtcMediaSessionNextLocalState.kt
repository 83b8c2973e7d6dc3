/*
 * Awaits the FFI session's next local state and returns it unchanged.
 */
package io.element.android.call.impl.rtc

import org.gallarel.rtc.FfiLocalState

internal suspend fun RustMatrixRtcMediaSession.nextLocalState(): FfiLocalState = mediaSession.nextLocalState()
