/*
 * Feeds Compose previews sample onboarding states built by anOnBoardingState.
 */
package io.element.android.features.login.impl.screens.onboarding

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

class OnBoardingStatePreviewParam : PreviewParameterProvider<OnBoardingState> {
    /**
     * There is one entry per step: empty phone entry first, then code entry with a sample number.
     */
    override val values = sequenceOf(
        anOnBoardingState(),
        anOnBoardingState(step = OnBoardingStep.OtpInput, phone = "09120000000"),
    )
}
