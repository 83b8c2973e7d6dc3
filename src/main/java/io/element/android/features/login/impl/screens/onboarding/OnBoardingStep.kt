/*
 * Names the two onboarding stages that OnBoardingState.step can hold.
 */
package io.element.android.features.login.impl.screens.onboarding

enum class OnBoardingStep {
    /**
     * This is the default step in anOnBoardingState.
     */
    PhoneInput,
    OtpInput,
}
