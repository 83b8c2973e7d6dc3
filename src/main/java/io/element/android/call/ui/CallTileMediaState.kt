package io.element.android.call.ui

import io.element.android.call.api.rtc.MatrixRtcConnectionState
import io.element.android.call.api.rtc.MatrixRtcUnableToDecrypt

/**
 * The UI-facing lifecycle of a call tile's **media** — what [CallTile] reads to choose what to paint
 * (the video, or one of the degraded status banners). This is the SDK-free projection of
 * [MatrixRtcConnectionState] + [MatrixRtcUnableToDecrypt].
 */
enum class CallTileMediaState {
    /** Connected and decryptable — the tile video is painted. */
    LIVE,

    /** The connection is being established. */
    CONNECTING,

    /** The connection is being re-established or is unreachable. */
    RECONNECTING,

    /** Decryption failure while the session isn't flagged as missing keys. */
    UNDECRYPTABLE,

    /** Can't decrypt yet because this user's keys haven't arrived (`unableToDecrypt = MISSING_KEY`).
     * Distinct from [UNDECRYPTABLE] so CallTile can show a matching label. */
    KEYS_MISSING,

    /** The stream can't be decrypted with the keys at hand (`unableToDecrypt = BAD_KEY`).
     * Distinct from [KEYS_MISSING]. */
    KEY_INVALID,

    /** The stream isn't encrypted. */
    NOT_ENCRYPTED,
    ;

    companion object {
        /**
         * The `when` expressions are exhaustive over both enums, so any new connection or
         * decryption value must be mapped here before this compiles.
         */
        fun of(
            connection: MatrixRtcConnectionState,
            unableToDecrypt: MatrixRtcUnableToDecrypt?,
            isMissingKeys: Boolean,
        ): CallTileMediaState = when (connection) {
            MatrixRtcConnectionState.CONNECTING -> CONNECTING
            // UNREACHABLE has no state of its own and shows the same banner as reconnecting.
            MatrixRtcConnectionState.RECONNECTING, MatrixRtcConnectionState.UNREACHABLE ->
                RECONNECTING
            // Decryption status only matters once connected. While connecting or reconnecting, any
            // decryption failure stays hidden behind the connection banner.
            MatrixRtcConnectionState.CONNECTED -> when (unableToDecrypt) {
                null -> LIVE
                // Tell "waiting for this user's keys" apart from a genuine decryption failure,
                // using the session-level [isMissingKeys] flag.
                MatrixRtcUnableToDecrypt.MISSING_KEY -> if (isMissingKeys) KEYS_MISSING else UNDECRYPTABLE
                // A bad key while keys are missing is reported as [KEY_INVALID]; otherwise it's a
                // genuine [UNDECRYPTABLE].
                MatrixRtcUnableToDecrypt.BAD_KEY -> if (isMissingKeys) KEY_INVALID else UNDECRYPTABLE
                // Ignores isMissingKeys, since there are no keys to wait for.
                MatrixRtcUnableToDecrypt.NOT_ENCRYPTED -> NOT_ENCRYPTED
            }
        }
    }
}
