/*
 * Provides the media session's helpers: one turns a frame-encryption diagnostic into a readable
 * line, one builds the video and microphone stream refs to poll for the composed tiles, and one
 * picks the non-local person tiles that are candidates for playback. They are independent pure
 * functions with no shared state, so they can be called in any order.
 */
@file:JvmName("RustMatrixRtcMediaSessionKt")

package io.element.android.call.impl.rtc

import io.element.android.call.api.rtc.MatrixRtcFrameEncryptionDiagnostic
import io.element.android.call.api.rtc.MatrixRtcStreamKind
import io.element.android.call.api.rtc.MatrixRtcStreamRef
import io.element.android.call.api.rtc.MatrixRtcTileId
import io.element.android.call.api.rtc.MatrixRtcTileKind
import io.element.android.call.api.rtc.MatrixRtcTileRef

/**
 * 把帧加密诊断渲染成一行人话。
 */
internal fun describe(
    diagnostic: MatrixRtcFrameEncryptionDiagnostic,
): String = when (diagnostic) {
    MatrixRtcFrameEncryptionDiagnostic.NotApplicable -> "nothing to explain"
    MatrixRtcFrameEncryptionDiagnostic.NoKeyInstalled -> "no key installed"
    is MatrixRtcFrameEncryptionDiagnostic.KeysInstalled -> "keys installed at ${diagnostic.keyIndices}"
}

/**
 * 会话应拉取的流。
 *
 * 每个 tile 一路视频流（摄像头/屏幕由其 kind 的 `videoStreamKind` 决定）；
 * 这些 tile 的成员按成员去重后，在 [withMicrophone] 中的成员各得一路麦克风流，
 * **追加在视频流之后**。最终结果整体去重。
 */
internal fun streamsToPoll(
    composed: Collection<MatrixRtcTileId>,
    withMicrophone: Set<String>,
): List<MatrixRtcStreamRef> {
    // Each tile yields one video ref, in input order, so a member with several tiles gets several
    // video refs, and repeated ids in composed give identical refs.
    val tiles = composed.map { MatrixRtcStreamRef(it.memberId, it.kind.videoStreamKind) }
    // Dropping duplicate members before filtering gives each microphone member exactly one
    // MICROPHONE ref, however many tiles they own.
    val microphones = composed.map { it.memberId }
        .distinct()
        .filter { it in withMicrophone }
        .map { MatrixRtcStreamRef(it, MatrixRtcStreamKind.MICROPHONE) }
    // For example, composed ids a, a, b with withMicrophone {a, z} yield [a video, b video, a
    // MICROPHONE]. Here z has no tile and gets nothing, and distinct drops the repeated a video
    // while keeping first-seen order.
    return (tiles + microphones).distinct()
}

/**
 * Member ids of the person tiles in [order], excluding the local member,
 * kept in layout order.
 */
internal fun playbackCandidates(
    order: List<MatrixRtcTileRef>,
    localMemberId: String,
): Set<String> = order.asSequence()
    .filter { it.id.kind == MatrixRtcTileKind.PERSON && it.id.memberId != localMemberId }
    .map { it.id.memberId }
    .toSet()
