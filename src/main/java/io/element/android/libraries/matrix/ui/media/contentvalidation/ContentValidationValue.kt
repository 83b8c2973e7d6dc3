package io.element.android.libraries.matrix.ui.media.contentvalidation

/**
 * Where the content scan of one media stands.
 */
sealed interface ContentValidationValue {
    /** Not scanned yet, or to be scanned again. */
    data object Unknown : ContentValidationValue

    /** Being scanned. */
    data object Loading : ContentValidationValue

    /** Passed the scan: it may be shown. */
    data object Valid : ContentValidationValue

    /** Found unsafe: it is not shown. */
    data object Invalid : ContentValidationValue

    /** The scan failed with [error] and is not tried again. */
    data class UnrecoverableError(val error: Throwable) : ContentValidationValue
}
