/*
 * Builds the settings' root state from the session's client and the stored sessions. The stored
 * list passes through OtherSessionsMapFlow, which drops the current session, then flatMapLatest
 * turns each list into one flow of OtherAccount lists, combined by OtherAccountsCombineFlow; the
 * result is collected as Compose state and paired with the current user.
 */
package io.element.android.features.preferences.impl.root

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.matrix.api.MatrixClient
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.api.user.MatrixUser
import io.element.android.libraries.matrix.ui.components.switchaccount.OtherAccount
import io.element.android.libraries.sessionstorage.api.SessionStore
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf

/**
 * The settings' root over the session's client: its user, and the other stored sessions as the
 * accounts to switch to, the latest sign-in first.
 */
class PreferencesRootPresenter(
    internal val matrixClient: MatrixClient,
    private val sessionStore: SessionStore,
) : Presenter<PreferencesRootState> {
    @OptIn(ExperimentalCoroutinesApi::class)
    @Composable
    override fun present(): PreferencesRootState {
        // remember has no keys, so the flow chain is built once and kept for as long as this call
        // site stays in the composition.
        val otherAccountsFlow = remember {
            OtherSessionsMapFlow(sessionStore.sessionsFlow(), this).flatMapLatest { sessions ->
                if (sessions.isEmpty()) {
                    // An empty list goes downstream directly rather than through the combine flow.
                    flowOf(persistentListOf())
                } else {
                    // Reverses the store order and wraps each session in a one-value flow, so the
                    // combined flow emits once. For example, stored [A, B, C] with B current
                    // becomes [A, C], then [C, A].
                    val flows: Array<Flow<*>> = sessions.asReversed().map { flowOf(OtherAccount(MatrixUser(UserId(it.userId)))) }.toTypedArray()
                    OtherAccountsCombineFlow(flows)
                }
            }
        }
        // Starts as an empty list, so the first frame shows no other accounts until the flow
        // emits; a new stored list replaces the old combine through flatMapLatest.
        val otherAccounts: ImmutableList<OtherAccount> by otherAccountsFlow.collectAsState(persistentListOf())
        return PreferencesRootState(
            myUser = MatrixUser(matrixClient.sessionId),
            otherAccounts = otherAccounts,
        )
    }

    /** Generated factory: the graph creates PreferencesRootPresenter through it. */
    class MetroFactory private constructor(
        private val matrixClient: Provider<MatrixClient>,
        private val sessionStore: Provider<SessionStore>,
    ) : Factory<PreferencesRootPresenter> {
        override fun invoke(): PreferencesRootPresenter = newInstance(matrixClient(), sessionStore())

        companion object {
            @JvmStatic
            fun create(matrixClient: Provider<MatrixClient>, sessionStore: Provider<SessionStore>): Factory<PreferencesRootPresenter> =
                MetroFactory(matrixClient, sessionStore)

            @JvmStatic
            fun newInstance(matrixClient: MatrixClient, sessionStore: SessionStore): PreferencesRootPresenter =
                PreferencesRootPresenter(matrixClient, sessionStore)
        }
    }
}
