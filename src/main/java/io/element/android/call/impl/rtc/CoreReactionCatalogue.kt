package io.element.android.call.impl.rtc

import io.element.android.call.api.rtc.MatrixRtcReactionKind
import org.gallarel.rtc.MatrixRtc
import org.gallarel.rtc.reactionCatalogue

/** The reactions that the engine offers, in its order; each plays the sound that the engine names. */
internal fun coreReactionCatalogue(): List<MatrixRtcReactionKind> {
    MatrixRtc.initialize()
    return reactionCatalogue().map { MatrixRtcReactionKind(name = it.name, emoji = it.emoji) }
}
