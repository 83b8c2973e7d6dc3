package io.element.android.call.ui

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

class MoreSheetElementCallScreenStatePreviewParam : PreviewParameterProvider<ElementCallScreenState> {
    /**
     * Built once at construction. The third case leaves the chrome at its default and enables both
     * reactions and raise-hand.
     */
    override val values: Sequence<ElementCallScreenState> = sequenceOf(
        // Controls visible
        anElementCallScreenState(
            participants = aSmallGroup(),
            isStageChromeVisible = true,
        ),
        // Controls visible, with the local hand raised
        anElementCallScreenState(
            participants = aSmallGroup(),
            handRaisedIds = setOf("6ffd927ac275815176463d6fee57ed62"),
            isStageChromeVisible = true,
        ),
        anElementCallScreenState(
            participants = aSmallGroup(),
            isReactionControlEnabled = true,
            isRaiseHandEnabled = true,
        ),
    )
}
