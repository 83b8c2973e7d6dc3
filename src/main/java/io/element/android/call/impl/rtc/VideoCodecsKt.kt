/*
 * Converts video codec preferences in both directions between the app's MatrixRtcVideoCodec and
 * the FFI FfiVideoCodecPreference. Each constant maps to the one of the same name, so a round trip
 * returns the starting value.
 */
@file:JvmName("VideoCodecsKt")

package io.element.android.call.impl.rtc

import io.element.android.call.api.rtc.MatrixRtcVideoCodec
import org.gallarel.rtc.FfiVideoCodecPreference

/** 把业务层 [MatrixRtcVideoCodec] 映射到 FFI 层 [FfiVideoCodecPreference]（同名逐项对位）。 */
internal fun MatrixRtcVideoCodec.toFfi(): FfiVideoCodecPreference = when (this) {
    // This when has no else branch, so a constant added to MatrixRtcVideoCodec fails compilation
    // here until it is mapped.
    MatrixRtcVideoCodec.AUTO -> FfiVideoCodecPreference.AUTO
    MatrixRtcVideoCodec.VP8 -> FfiVideoCodecPreference.VP8
    MatrixRtcVideoCodec.H264 -> FfiVideoCodecPreference.H264
    MatrixRtcVideoCodec.VP9 -> FfiVideoCodecPreference.VP9
    MatrixRtcVideoCodec.AV1 -> FfiVideoCodecPreference.AV1
}

/** 把 FFI 层 [FfiVideoCodecPreference] 映射回业务层 [MatrixRtcVideoCodec]。 */
internal fun FfiVideoCodecPreference.toApi(): MatrixRtcVideoCodec = when (this) {
    // AUTO maps back to AUTO, not to a concrete codec, so an automatic preference stays automatic.
    FfiVideoCodecPreference.AUTO -> MatrixRtcVideoCodec.AUTO
    FfiVideoCodecPreference.VP8 -> MatrixRtcVideoCodec.VP8
    FfiVideoCodecPreference.H264 -> MatrixRtcVideoCodec.H264
    FfiVideoCodecPreference.VP9 -> MatrixRtcVideoCodec.VP9
    FfiVideoCodecPreference.AV1 -> MatrixRtcVideoCodec.AV1
}
