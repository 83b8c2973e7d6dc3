package io.element.android.x

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.lifecycle.lifecycleScope
import com.bumble.appyx.core.composable.Children
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.node.ParentNode
import com.bumble.appyx.core.plugin.Plugin
import com.bumble.appyx.navmodel.backstack.BackStack
import com.bumble.appyx.navmodel.backstack.operation.newRoot
import io.element.android.features.login.impl.screens.classic.root.RootNode
import io.element.android.features.login.impl.screens.onboarding.OnBoardingNode
import io.element.android.libraries.architecture.DependencyInjectionGraphOwner
import io.element.android.libraries.matrix.api.MatrixClient
import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.matrix.api.permalink.PermalinkData
import io.element.android.x.di.AppGraph
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * The app's root node: the spinner ([RootNode]) while the stored session is looked up, the
 * sign-in screen when there is none, and the signed-in flow of the stored session when there is
 * one. It owns the [AppGraph], which the nodes below it reach through their parents.
 */
class MainNode(
    buildContext: BuildContext,
    override val graph: AppGraph,
    private val backstack: BackStack<NavTarget> = BackStack(NavTarget.LookingUpSession, savedStateMap = null),
) : ParentNode<MainNode.NavTarget>(navModel = backstack, buildContext = buildContext), DependencyInjectionGraphOwner {
    sealed interface NavTarget {
        data object LookingUpSession : NavTarget

        data object SignedOut : NavTarget

        data class SignedIn(val client: MatrixClient) : NavTarget
    }

    /** The session that a link asked for, which the root shows while it is stored. */
    private val requestedSessionId = MutableStateFlow<SessionId?>(null)

    /** Shows the signed-in flow of [sessionId] when that session is stored. */
    fun openSession(sessionId: SessionId) {
        requestedSessionId.value = sessionId
    }

    /** A link that the signed-in flow opens, asking for the account when several are stored. */
    private val permalink = MutableStateFlow<PermalinkData?>(null)

    fun openPermalink(permalinkData: PermalinkData) {
        permalink.value = permalinkData
    }

    override fun onBuilt() {
        super.onBuilt()
        lifecycleScope.launch {
            // The requested session, else the latest stored one, decides the screen; signing in or
            // out changes it.
            combine(graph.sessionStore.sessionsFlow(), requestedSessionId) { sessions, requested ->
                (sessions.find { it.userId == requested?.value } ?: sessions.lastOrNull())?.userId
            }.distinctUntilChanged().collect { userId ->
                if (userId == null) {
                    backstack.newRoot(NavTarget.SignedOut)
                } else {
                    graph.matrixSessionCache.getOrRestore(SessionId(userId))
                        .onSuccess { backstack.newRoot(NavTarget.SignedIn(it)) }
                        .onFailure {
                            Timber.e(it, "The stored session could not be restored")
                            backstack.newRoot(NavTarget.SignedOut)
                        }
                }
            }
        }
    }

    override fun resolve(navTarget: NavTarget, buildContext: BuildContext): Node = when (navTarget) {
        NavTarget.LookingUpSession -> createNode<RootNode>(buildContext)
        NavTarget.SignedOut -> createNode<OnBoardingNode>(buildContext)
        is NavTarget.SignedIn -> SignedInNode(buildContext, graph.sessionGraphFactory.create(navTarget.client), permalink, ::openSession)
    }

    private inline fun <reified N : Node> createNode(buildContext: BuildContext, plugins: List<Plugin> = emptyList()): N =
        N::class.java.cast(checkNotNull(graph.nodeFactories()[N::class]) { "No factory for ${N::class.simpleName}" }.create(buildContext, plugins))

    @Composable
    override fun View(modifier: Modifier) {
        Children(navModel = backstack, modifier = modifier)
    }
}
