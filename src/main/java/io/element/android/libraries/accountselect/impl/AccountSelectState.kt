package io.element.android.libraries.accountselect.impl

import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.api.permalink.PermalinkData
import io.element.android.libraries.matrix.api.user.MatrixUser
import kotlinx.collections.immutable.ImmutableList

/**
 * The signed-in accounts that can open [permalinkData], the latest sign-in first, and the one
 * chosen so far (the latest until another is selected).
 */
data class AccountSelectState(
    val permalinkData: PermalinkData,
    val accounts: ImmutableList<MatrixUser>,
    val selectedAccount: UserId?,
    val isAccountListExpanded: Boolean,
    val eventSink: (AccountSelectEvent) -> Unit,
)
