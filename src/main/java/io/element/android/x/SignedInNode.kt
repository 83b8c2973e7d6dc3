/*
 * Drives one session's screens with an appyx back stack that starts at the home and grows as
 * screens are opened. Each target resolves to a node built in place, taken from the session
 * graph's node factories or made by a feature's entry point. The home and the search are
 * composables of this node, and the settings report their rows through preferencesCallback, which
 * pushes targets. A link written into the shared permalink flow is consumed once the node is
 * built, and an account choice goes up through onSwitchToSession. View wraps the stack in the
 * session's call host.
 */
package io.element.android.x

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.lifecycleScope
import com.bumble.appyx.core.composable.Children
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.node.ParentNode
import com.bumble.appyx.core.node.node
import com.bumble.appyx.core.plugin.Plugin
import com.bumble.appyx.core.plugin.UpNavigationHandler
import com.bumble.appyx.navmodel.backstack.BackStack
import com.bumble.appyx.navmodel.backstack.operation.pop
import com.bumble.appyx.navmodel.backstack.operation.push
import io.element.android.appnav.verification.OtherSessionVerificationNode
import io.element.android.features.home.impl.HomeNavigationBarItem
import io.element.android.features.home.impl.components.HomeTopBar
import io.element.android.features.home.impl.filters.RoomListFilter
import io.element.android.features.home.impl.filters.RoomListFiltersEvent
import io.element.android.features.home.impl.filters.RoomListFiltersState
import io.element.android.features.home.impl.search.GlobalSearchPresenter
import io.element.android.features.home.impl.search.GlobalSearchView
import io.element.android.features.home.impl.search.history.DefaultSearchHistoryStore
import io.element.android.features.home.impl.spacefilters.anUnselectedSpaceFiltersState
import io.element.android.features.linknewdevice.api.LinkNewDeviceEntryPoint
import io.element.android.features.linknewdevice.impl.DefaultLinkNewDeviceEntryPoint
import io.element.android.features.lockscreen.impl.setup.LockScreenSetupFlowNode
import io.element.android.features.preferences.impl.developer.DeveloperSettingsNode
import io.element.android.features.preferences.impl.media.MediaSettingsNode
import io.element.android.features.preferences.impl.root.PreferencesRootNode
import io.element.android.features.signedout.impl.DefaultSignedOutEntryPoint
import io.element.android.features.viewfolder.impl.root.ViewFolderFlowNode
import io.element.android.libraries.accountselect.api.AccountSelectEntryPoint
import io.element.android.libraries.accountselect.impl.DefaultAccountSelectEntryPoint
import io.element.android.libraries.architecture.DependencyInjectionGraphOwner
import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.api.permalink.PermalinkData
import io.element.android.libraries.matrix.api.user.MatrixUser
import io.element.android.libraries.preferences.impl.store.DefaultPreferencesDataStoreFactory
import io.element.android.x.di.SessionGraph
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * The signed-in flow of one session: it owns the session's graph, and its content lies inside the
 * session's call host, which lays the running call's minimized bar over it. The slice holds no room
 * list: the home is its top bar, whose avatars open the settings and whose search opens the global
 * search; the settings' rows open their screens, signing out shows the signed-out flow, and a link
 * opened while several sessions are stored asks which account opens it.
 */
class SignedInNode(
    buildContext: BuildContext,
    override val graph: SessionGraph,
    private val permalink: MutableStateFlow<PermalinkData?> = MutableStateFlow(null),
    private val onSwitchToSession: (SessionId) -> Unit = {},
    private val backstack: BackStack<NavTarget> = BackStack(NavTarget.Home, savedStateMap = null),
) : ParentNode<SignedInNode.NavTarget>(navModel = backstack, buildContext = buildContext), DependencyInjectionGraphOwner, UpNavigationHandler {
    // The places the back stack can hold; only AccountSelect carries data, the link that the
    // chosen account opens.
    sealed interface NavTarget {
        data object Home : NavTarget
        data object Search : NavTarget
        data object Settings : NavTarget
        data object MediaSettings : NavTarget
        data object LockScreenSetup : NavTarget
        data object DeveloperSettings : NavTarget
        data object LinkNewDevice : NavTarget
        data object ViewFolder : NavTarget
        data object Verification : NavTarget
        data object SignedOut : NavTarget
        data class AccountSelect(val permalinkData: PermalinkData) : NavTarget
    }

    override fun onBuilt() {
        super.onBuilt()
        lifecycleScope.launch {
            // Each non-null link is consumed by setting the flow back to null, so an equal link
            // written later is a new value that the state flow emits. With zero or one stored
            // session nothing is pushed; with two or more, the account picker goes over the
            // current screen.
            permalink.filterNotNull().collect { data ->
                permalink.value = null
                // With one session the link is the current session's; its room lies outside the slice.
                if (graph.sessionStore.sessionsFlow().first().size > 1) backstack.push(NavTarget.AccountSelect(data))
            }
        }
    }

    /** A child's way back pops it off the back stack; the home has none. */
    override fun handleUpNavigation(): Boolean =
        (backstack.elements.value.size > 1).also { if (it) backstack.pop() }

    // Home and Search are composables of this node. The settings screens come from the session
    // graph's factories, and the linking, signed-out and account-picker flows come from their
    // entry points, each given this node as parent.
    override fun resolve(navTarget: NavTarget, buildContext: BuildContext): Node = when (navTarget) {
        NavTarget.Home -> node(buildContext) { Home(it) }
        NavTarget.Search -> node(buildContext) { Search(it) }
        // The settings node gets preferencesCallback as its only plugin.
        NavTarget.Settings -> createNode<PreferencesRootNode>(buildContext, listOf(preferencesCallback))
        NavTarget.MediaSettings -> createNode<MediaSettingsNode>(buildContext)
        NavTarget.LockScreenSetup -> createNode<LockScreenSetupFlowNode>(buildContext)
        NavTarget.DeveloperSettings -> createNode<DeveloperSettingsNode>(buildContext)
        NavTarget.ViewFolder -> createNode<ViewFolderFlowNode>(buildContext)
        NavTarget.Verification -> createNode<OtherSessionVerificationNode>(buildContext)
        NavTarget.LinkNewDevice -> DefaultLinkNewDeviceEntryPoint().createNode(this, buildContext, object : LinkNewDeviceEntryPoint.Callback {})
        NavTarget.SignedOut -> DefaultSignedOutEntryPoint().createNode(this, buildContext)
        is NavTarget.AccountSelect -> DefaultAccountSelectEntryPoint().createNode(
            this,
            buildContext,
            AccountSelectEntryPoint.Params(navTarget.permalinkData),
            object : AccountSelectEntryPoint.Callback {
                // Pops the picker before asking the parent to switch, so the stack is back where
                // it was when the link arrived.
                override fun onAccountSelected(sessionId: UserId) {
                    backstack.pop()
                    onSwitchToSession(sessionId)
                }

                override fun onCancel() {
                    // Cancelling only pops the picker; the link was already consumed, so it is not
                    // offered again.
                    backstack.pop()
                }
            },
        )
    }

    // Each row pushes one screen over the settings, so going back from that screen returns to the
    // settings.
    private val preferencesCallback = object : PreferencesRootNode.Callback {
        override fun onOpenMediaSettings() = backstack.push(NavTarget.MediaSettings)
        override fun onOpenLockScreenSettings() = backstack.push(NavTarget.LockScreenSetup)
        override fun onOpenDeveloperSettings() = backstack.push(NavTarget.DeveloperSettings)
        override fun onOpenViewFolder() = backstack.push(NavTarget.ViewFolder)
        override fun onLinkNewDevice() = backstack.push(NavTarget.LinkNewDevice)
        override fun onVerifyDevice() = backstack.push(NavTarget.Verification)

        // Signing out on the server lies outside the slice: the session is shown signed out, and
        // the signed-out screen forgets it.
        override fun onSignOut() = backstack.push(NavTarget.SignedOut)
        // Passes the choice up unchanged; this node's own stack is left as it is.
        override fun onSwitchToSession(sessionId: SessionId) = this@SignedInNode.onSwitchToSession(sessionId)
    }

    // Looks up the factory by the node's class. A class with no factory fails checkNotNull with
    // its simple name, and a factory that builds another type fails the cast.
    private inline fun <reified N : Node> createNode(buildContext: BuildContext, plugins: List<Plugin> = emptyList()): N =
        N::class.java.cast(checkNotNull(graph.nodeFactories()[N::class]) { "No factory for ${N::class.simpleName}" }.create(buildContext, plugins))

    // The opt-in covers the experimental Material 3 pinned scroll behavior handed to the top bar.
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    private fun Home(modifier: Modifier) {
        val currentUserId = graph.matrixClient.sessionId
        // The stored sessions' users, the current one first, then the latest sign-in first.
        val avatars by remember {
            // remember keeps one mapped flow across recompositions. With users A, B and C stored
            // in sign-in order and B current, the list is B, C, A. A current user who is not
            // stored still comes first, and until the first emission only the current user shows.
            graph.sessionStore.sessionsFlow().map { sessions ->
                val userIds = listOf(currentUserId.value) + sessions.asReversed().map { it.userId }.filter { it != currentUserId.value }
                userIds.map { MatrixUser(UserId(it)) }.toImmutableList()
            }
        }.collectAsState(persistentListOf(MatrixUser(currentUserId)))
        // The selected filters live only in this composition's state, start empty and are not
        // saved.
        var selectedFilters by remember { mutableStateOf(persistentListOf<RoomListFilter>()) }
        HomeTopBar(
            activeNavigationItem = HomeNavigationBarItem.Chats,
            avatars = avatars,
            isSearchActive = false,
            hideAvatar = false,
            onOpenSettings = { backstack.push(NavTarget.Settings) },
            // Starting a chat, the avatar's screen, inviting friends and reporting a problem lie outside the slice.
            onStartChatClick = {},
            openAvatar = {},
            content = {},
            scrollBehavior = TopAppBarDefaults.pinnedScrollBehavior(),
            displayMenuItems = true,
            displayBackButton = false,
            roomListFilters = RoomListFiltersState(selectedFilters) { event ->
                if (event is RoomListFiltersEvent.ToggleFilter) {
                    // A toggle removes a selected filter or appends an unselected one, and the new
                    // persistent list recomposes the bar; other filter events are ignored.
                    selectedFilters = if (event.filter in selectedFilters) selectedFilters.remove(event.filter) else selectedFilters.add(event.filter)
                }
            },
            spaceFiltersState = anUnselectedSpaceFiltersState(),
            modifier = modifier,
            onToggleSearch = { backstack.push(NavTarget.Search) },
        )
    }

    @Composable
    private fun Search(modifier: Modifier) {
        // The application context is used, so the history store is given no activity context.
        val context = LocalContext.current.applicationContext
        // The presenter and its history store are built once while Search stays in the
        // composition; present then runs on each recomposition.
        val presenter = remember {
            GlobalSearchPresenter(graph.matrixClient, DefaultSearchHistoryStore(graph.matrixClient.sessionId, DefaultPreferencesDataStoreFactory(context)))
        }
        GlobalSearchView(
            state = presenter.present(),
            // The room screen lies outside the slice: the search saves the room to its history and goes back.
            onSelectSearchResult = { roomId, eventId ->
                Timber.d("Selected $roomId $eventId")
                backstack.pop()
            },
            onBackClick = { backstack.pop() },
            modifier = modifier,
        )
    }

    @Composable
    override fun View(modifier: Modifier) {
        // The call host chooses the modifier of the content it wraps, and the back stack's
        // children get that modifier instead of this node's.
        graph.nativeCallHost.Render(modifier) { contentModifier ->
            Children(navModel = backstack, modifier = contentModifier)
        }
    }
}
