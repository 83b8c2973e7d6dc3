package io.element.android.call.ui

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

class MoreSheetElementCallScreenStatePreviewParam : PreviewParameterProvider<ElementCallScreenState> {
    /**
     * Built once at construction. The third case passes no controlsVisible and instead sets both
     * reactions and raise-hand as not hidden.
     */
    override val values: Sequence<ElementCallScreenState> = sequenceOf(
        // Controls visible
        anElementCallScreenState(
            leavingCallElement = aSmallGroup(),
            controlsVisible = true,
        ),
        // Controls visible, with an overlay participant and Apple UI
        anElementCallScreenState(
            leavingCallElement = aSmallGroup(),
            overlayParticipantIds = setOf("6ffd927ac275815176463d6fee57ed62"),
            controlsVisible = true,
            isAppleUi = true,
        ),
        anElementCallScreenState(
            leavingCallElement = aSmallGroup(),
            isReactionsHidden = false,
            isRaiseHandHidden = false,
        ),
    )
}
