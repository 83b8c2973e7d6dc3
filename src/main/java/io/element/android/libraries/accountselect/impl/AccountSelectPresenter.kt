/*
 * Builds the account-select state for one permalink. present() maps the session store's flow into
 * account rows and keeps the chosen account and an expanded flag. It combines these with the
 * permalink into AccountSelectState, and view events update the two flags. Construction takes two
 * steps: Factory receives the permalink, and Impl passes it to MetroFactory.invoke, which adds a
 * SessionStore taken from its provider.
 */
package io.element.android.libraries.accountselect.impl

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import dev.zacsweers.metro.Assisted
import dev.zacsweers.metro.AssistedFactory
import dev.zacsweers.metro.AssistedInject
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.InstanceFactory
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.api.permalink.PermalinkData
import io.element.android.libraries.matrix.api.user.MatrixUser
import io.element.android.libraries.sessionstorage.api.SessionStore
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.map

/**
 * Lists the stored sessions as the accounts that can open a permalink; selecting one collapses the
 * list.
 */
@AssistedInject
class AccountSelectPresenter(
    @Assisted private val permalinkData: PermalinkData,
    private val sessionStore: SessionStore,
) : Presenter<AccountSelectState> {
    @Composable
    override fun present(): AccountSelectState {
        // remember keeps one mapped flow across recompositions. A new flow on each recomposition
        // would make collectAsState restart its collection every time.
        val accountsFlow = remember {
            // The order is reversed, and only the user id goes into each MatrixUser. Example:
            // sessions [a, b, c] give accounts [c, b, a].
            sessionStore.sessionsFlow().map { sessions ->
                sessions.asReversed().map { MatrixUser(UserId(it.userId)) }.toImmutableList()
            }
        }
        // Until the flow first emits, accounts is empty, so the selected account below resolves to
        // null.
        val accounts by accountsFlow.collectAsState(persistentListOf())
        // The chosen account is kept with remember, not rememberSaveable. After the state is
        // recreated, it falls back to the first account, while the expanded flag, which is
        // saveable, keeps its value.
        var selectedAccount by remember { mutableStateOf<UserId?>(null) }
        var isAccountListExpanded by rememberSaveable { mutableStateOf(false) }

        fun handleEvent(event: AccountSelectEvent) {
            when (event) {
                AccountSelectEvent.ToggleAccountListExpanded -> isAccountListExpanded = !isAccountListExpanded
                is AccountSelectEvent.SelectAccount -> {
                    // Only the id is stored; whether it still names an account is checked when the
                    // state is built.
                    selectedAccount = event.sessionId
                    // Picking an account also collapses the list, so the view goes back to showing
                    // the chosen row and the confirm button.
                    isAccountListExpanded = false
                }
            }
        }

        // A chosen id is kept only while it is still among the accounts; otherwise the first
        // account is used. Example: with accounts [c, b, a] and b chosen, b stays. If b's session
        // goes away, [c, a] gives c, and an empty list gives null.
        return AccountSelectState(
            permalinkData = permalinkData,
            accounts = accounts,
            selectedAccount = selectedAccount?.takeIf { id -> accounts.any { it.userId == id } } ?: accounts.firstOrNull()?.userId,
            isAccountListExpanded = isAccountListExpanded,
            eventSink = ::handleEvent,
        )
    }

    @AssistedFactory
    interface Factory {
        /**
         * The permalink is the only argument that callers supply; the session store comes from the
         * graph.
         */
        fun create(permalinkData: PermalinkData): AccountSelectPresenter

        class Impl private constructor(
            private val delegateFactory: MetroFactory,
        ) : Factory {
            override fun create(permalinkData: PermalinkData): AccountSelectPresenter = delegateFactory.invoke(permalinkData)

            companion object {
                @JvmStatic
                fun create(delegateFactory: MetroFactory): Provider<Factory> = InstanceFactory(Impl(delegateFactory))
            }
        }
    }

    /** Generated factory: the assisted factory creates AccountSelectPresenter through it. */
    class MetroFactory private constructor(
        private val sessionStore: Provider<SessionStore>,
    ) {
        /**
         * A SessionStore is taken from the provider on each call and paired with the given
         * permalink.
         */
        fun invoke(permalinkData: PermalinkData): AccountSelectPresenter = newInstance(permalinkData, sessionStore())

        companion object {
            @JvmStatic
            fun create(sessionStore: Provider<SessionStore>): MetroFactory = MetroFactory(sessionStore)

            @JvmStatic
            fun newInstance(permalinkData: PermalinkData, sessionStore: SessionStore): AccountSelectPresenter =
                AccountSelectPresenter(permalinkData, sessionStore)
        }
    }
}
