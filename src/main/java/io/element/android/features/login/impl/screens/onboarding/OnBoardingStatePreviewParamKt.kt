/*
 * Builds OnBoardingState values for previews, with a fixed version, the bundled logo and an event
 * sink that does nothing.
 */
package io.element.android.features.login.impl.screens.onboarding

import io.element.android.features.login.impl.R
import io.element.android.libraries.architecture.AsyncData

/**
 * Only step, phone, code and error can vary; both actions stay Uninitialized, so this cannot show
 * loading, success or failure.
 */
fun anOnBoardingState(
    step: OnBoardingStep = OnBoardingStep.PhoneInput,
    phone: String = "",
    otpCode: String = "",
    errorMessage: String? = null,
) = OnBoardingState(
    step = step,
    phone = phone,
    otpCode = otpCode,
    requestOtpAction = AsyncData.Uninitialized,
    loginAction = AsyncData.Uninitialized,
    errorMessage = errorMessage,
    version = "1.0.0",
    onBoardingLogoResId = R.drawable.ava_logo,
    eventSink = {},
)
