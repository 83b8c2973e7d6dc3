package io.element.android.services.toolbox.api.strings

import androidx.annotation.PluralsRes
import androidx.annotation.StringRes

/**
 * The app's strings, in the current configuration, for code that has no Context.
 */
interface StringProvider {
    fun getString(@StringRes resId: Int): String

    fun getString(@StringRes resId: Int, vararg formatArgs: Any?): String

    fun getQuantityString(@PluralsRes resId: Int, quantity: Int, vararg formatArgs: Any?): String
}
