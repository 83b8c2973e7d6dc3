@file:JvmName("FailureReportKt")

package io.element.android.call.impl.analytics

/**
 * Returns the string if it looks like a Matrix error code ([MATRIX_ERRCODE]); anything else is
 * dropped, not rewritten.
 */
private val MATRIX_ERRCODE = Regex("^[A-Z][A-Z0-9_.]{0,63}$")

/**
 * Null stays null. For example, "M_FORBIDDEN" passes, while lowercase codes or codes over 64
 * characters are dropped.
 */
internal fun String?.asReportableErrcode(): String? = this?.takeIf { MATRIX_ERRCODE.matches(it) }
