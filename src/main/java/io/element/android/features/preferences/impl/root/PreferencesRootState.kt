package io.element.android.features.preferences.impl.root

import io.element.android.libraries.matrix.api.user.MatrixUser
import io.element.android.libraries.matrix.ui.components.switchaccount.OtherAccount
import kotlinx.collections.immutable.ImmutableList

/** The settings' root: the current account and the other stored ones. */
data class PreferencesRootState(
    val myUser: MatrixUser,
    val otherAccounts: ImmutableList<OtherAccount>,
)
