package io.element.android.call.api.rtc

import android.content.Intent

/**
 * Opaque, Android-specific capability needed to start capturing the screen.
 *
 * Android's MediaProjection requires a per-capture authorization that is
 * delivered not as a value but as an Intent sent back by a system dialog
 * ([android.app.Activity.startActivityForResult] /
 * [androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult]).
 *
 * @param resultData `RESULT_OK` payload of the MediaProjection consent dialog;
 * contains the data needed to obtain a projection.
 */
data class MatrixRtcScreenCaptureToken(
    val resultData: Intent,
)
