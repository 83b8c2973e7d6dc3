package io.element.android.libraries.matrix.ui.components.switchaccount

import io.element.android.libraries.matrix.api.user.MatrixUser

/**
 * A stored session other than the current one, which the user can switch to.
 */
data class OtherAccount(
    val user: MatrixUser,
)
