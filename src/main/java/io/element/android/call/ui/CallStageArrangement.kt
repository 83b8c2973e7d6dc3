package io.element.android.call.ui

/**
 * A [CallStageArrangement] computes a [CallStageLayout] from a [CallStageLayout.Input].
 */
fun interface CallStageArrangement {
    /**
     * This single abstract method lets the companion wrap plain function references through SAM
     * conversion.
     */
    fun compute(input: CallStageLayout.Input): CallStageLayout

    companion object {
        /** Arrangement backed by [SmallCallLayout]. */
        val SmallCall = CallStageArrangement(SmallCallLayout::compute)

        /** Arrangement backed by [computeRankedGrid]. */
        val RankedGrid = CallStageArrangement(::computeRankedGrid)
    }
}
