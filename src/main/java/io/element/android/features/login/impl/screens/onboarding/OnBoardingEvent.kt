package io.element.android.features.login.impl.screens.onboarding

/**
 * What the onboarding screen sends to its presenter.
 */
sealed interface OnBoardingEvent {
    /** Asks the sign-in bridge to send a code to [phone]. */
    data class RequestOtp(val phone: String) : OnBoardingEvent

    /** Trades the [code] sent to [phone] for credentials and signs in with them. */
    data class VerifyOtp(val phone: String, val code: String) : OnBoardingEvent

    data object ClearError : OnBoardingEvent

    data object ChangePhone : OnBoardingEvent

    data object OnVersionClick : OnBoardingEvent
}
