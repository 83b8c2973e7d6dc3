/*
 * User actions on the account picker: expanding or collapsing the account list, or choosing the
 * account with a given session id.
 */
package io.element.android.libraries.accountselect.impl

import io.element.android.libraries.matrix.api.core.UserId

public sealed interface AccountSelectEvent {
  public data object ToggleAccountListExpanded : AccountSelectEvent

  public data class SelectAccount(
    val sessionId: UserId,
  ) : AccountSelectEvent
}
