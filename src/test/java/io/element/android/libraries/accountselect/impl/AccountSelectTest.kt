/*
 * Builds the account-select node through DefaultAccountSelectEntryPoint under a parent node that
 * owns a dependency graph. In that graph, AccountSelectNode maps to a chain of factories ending in
 * a presenter over a DatabaseSessionStore. The entry point is given a room permalink and a
 * callback, and the callback records every call in calls, which the tests compare. One test
 * switches to a second account and confirms; the other backs out, then builds the node with no
 * callback to see it refused.
 */
package io.element.android.libraries.accountselect.impl

import androidx.compose.ui.Modifier
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.bumble.appyx.core.modality.AncestryInfo
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.navigation.model.permanent.PermanentNavModel
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.node.ParentNode
import dev.zacsweers.metro.internal.InstanceFactory
import io.element.android.libraries.accountselect.api.AccountSelectEntryPoint
import io.element.android.libraries.architecture.AssistedNodeFactory
import io.element.android.libraries.architecture.DependencyInjectionGraphOwner
import io.element.android.libraries.architecture.NodeFactoriesBindings
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.api.permalink.PermalinkData
import io.element.android.libraries.sessionstorage.api.SessionData
import io.element.android.libraries.sessionstorage.api.SessionStore
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import io.element.android.libraries.sessionstorage.impl.SessionDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import kotlin.reflect.KClass

@RunWith(RobolectricTestRunner::class)
class AccountSelectTest {
    @get:Rule
    val rule = createComposeRule()

    /**
     * One store is shared by the presenter, through InstanceFactory, and by the test, which adds
     * sessions to it directly.
     */
    private val store: SessionStore =
        DatabaseSessionStore(SessionDatabase(ApplicationProvider.getApplicationContext()), CoroutineDispatchers(Dispatchers.IO))

    /**
     * Each create wraps the factory inside it: the store goes into the presenter's factory, that
     * goes into the node's factory, and invoking the outer create's result gives the factory the
     * map holds.
     */
    private val graph = object : NodeFactoriesBindings {
        override fun nodeFactories(): Map<KClass<out Node>, AssistedNodeFactory<*>> = mapOf(
            AccountSelectNode::class to AccountSelectNodeAssistedFactory.Impl.create(
                AccountSelectNode.MetroFactory.create(
                    AccountSelectPresenter.Factory.Impl.create(AccountSelectPresenter.MetroFactory.create(InstanceFactory(store))),
                ),
            )(),
        )
    }

    /**
     * A parent that only carries the graph, so a child can find NodeFactoriesBindings through its
     * ancestry; it has no children, and resolve throws if it is ever asked for one.
     */
    private class OwnerNode(override val graph: Any) :
        ParentNode<Unit>(PermanentNavModel(emptySet(), null), BuildContext.root(null)), DependencyInjectionGraphOwner {
        override fun resolve(navTarget: Unit, buildContext: BuildContext): Node = error("no children")
    }

    private val parent = OwnerNode(graph)
    /**
     * A root context whose ancestry names parent, so nodes built with it look up the graph there.
     */
    private val childContext = BuildContext.root(null).copy(ancestryInfo = AncestryInfo.Child(parent))
    /**
     * Records account ids and "cancel" in the order the callback receives them.
     */
    private val calls = mutableListOf<String>()
    private val callback = object : AccountSelectEntryPoint.Callback {
        override fun onAccountSelected(sessionId: UserId) { calls += sessionId.value }
        override fun onCancel() { calls += "cancel" }
    }

    /**
     * Only the user id and the login timestamp vary; the later timestamp makes a session the
     * latest.
     */
    private fun aSession(userId: String, at: Long) =
        SessionData(userId, "DEVICE", "https://server", "token", null, "/data/$userId", "/cache/$userId", at)

    private fun showAccountSelect() {
        val params = AccountSelectEntryPoint.Params(PermalinkData.RoomLink("#room:server"))
        // createNode gets the parent, the child context, the permalink params and the callback;
        // the node's view is then composed directly.
        val node = DefaultAccountSelectEntryPoint().createNode(parent, childContext, params, callback)
        rule.setContent { node.View(Modifier) }
    }

    @Test
    fun `the stored sessions are listed, the latest chosen first, and another chosen one opens the permalink`() {
        runBlocking {
            store.addSession(aSession("@a:server", 1))
            store.addSession(aSession("@b:server", 2))
        }
        showAccountSelect()
        // Sessions load asynchronously, so this waits up to 5 s for the latest one, @b:server.
        rule.waitUntil(5_000) { rule.onAllNodesWithText("@b:server").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("The link leads to #room:server").assertExists()
        // Only the chosen account shows at first; the other is hidden.
        rule.onNodeWithText("@a:server").assertDoesNotExist()
        // Tapping the chosen account shows the others. Picking @a:server then makes it the chosen
        // one, and @b:server leaves the screen.
        rule.onNodeWithText("@b:server").performClick()
        rule.onNodeWithText("@a:server").performClick()
        rule.onNodeWithText("@b:server").assertDoesNotExist()
        rule.onNodeWithText("OK").performClick()
        // OK reports the chosen account once and nothing else.
        assertEquals(listOf("@a:server"), calls)
    }

    @Test
    fun `back cancels, and the node refuses plugins without a callback`() {
        showAccountSelect()
        // Back reports a single cancel and no account.
        rule.onNodeWithContentDescription("Back").performClick()
        assertEquals(listOf("cancel"), calls)
        val inputs = AccountSelectNode.Inputs(PermalinkData.RoomLink("#room:server"))
        // Creates the node through the graph's factory with Inputs as its only plugin and no
        // Callback. If nothing were thrown, exceptionOrNull() would be null and the assertion
        // would fail.
        val failure = runCatching { graph.nodeFactories().getValue(AccountSelectNode::class).create(childContext, listOf(inputs)) }
        assertEquals(IllegalArgumentException::class, failure.exceptionOrNull()?.let { it::class })
    }
}
