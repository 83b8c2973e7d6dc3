package io.element.android.features.signedout.impl

import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.sessionstorage.api.SessionStore
import kotlinx.coroutines.launch

/**
 * The session that the app shows, the latest one, has been signed out: submitting forgets it, so
 * the app goes on to the next stored session or to the sign-in screen.
 */
class SignedOutPresenter(
    private val sessionStore: SessionStore,
) : Presenter<SignedOutState> {
    @Composable
    override fun present(): SignedOutState {
        val coroutineScope = rememberCoroutineScope()

        fun handleEvent(event: SignedOutEvent) {
            when (event) {
                SignedOutEvent.Submit -> coroutineScope.launch {
                    sessionStore.getLatestSession()?.let { sessionStore.removeSession(it.userId) }
                }
            }
        }

        return SignedOutState(eventSink = ::handleEvent)
    }

    /** Generated factory: the graph creates SignedOutPresenter through it. */
    class MetroFactory private constructor(
        private val sessionStore: Provider<SessionStore>,
    ) : Factory<SignedOutPresenter> {
        override fun invoke(): SignedOutPresenter = newInstance(sessionStore())

        companion object {
            @JvmStatic
            fun create(sessionStore: Provider<SessionStore>): Factory<SignedOutPresenter> = MetroFactory(sessionStore)

            @JvmStatic
            fun newInstance(sessionStore: SessionStore): SignedOutPresenter = SignedOutPresenter(sessionStore)
        }
    }
}
