package io.element.android.call.impl

import io.element.android.call.api.rtc.MatrixRtcStreamKind

/**
 * Identifies one video stream of a call: the member that owns it and the kind of stream.
 */
internal data class VideoStreamKey(val memberId: String, val kind: MatrixRtcStreamKind)
