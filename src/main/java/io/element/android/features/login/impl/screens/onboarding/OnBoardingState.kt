/*
 * Holds one immutable snapshot of the phone-and-code onboarding screen, pairing the typed input
 * with the progress of the code request and the login, plus a callback that reports user actions.
 */
package io.element.android.features.login.impl.screens.onboarding

import io.element.android.libraries.architecture.AsyncData
import io.element.android.libraries.matrix.api.core.UserId

data class OnBoardingState(
    val step: OnBoardingStep,
    val phone: String,
    val otpCode: String,
    val requestOtpAction: AsyncData<Unit>,
    val loginAction: AsyncData<UserId>,
    val errorMessage: String?,
    val version: String,
    val onBoardingLogoResId: Int,
    val eventSink: (OnBoardingEvent) -> Unit,
)
