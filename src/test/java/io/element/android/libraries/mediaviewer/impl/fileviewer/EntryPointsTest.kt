/*
 * Checks that each entry point builds its node through the node factories of the graph its parent
 * exposes, then renders that node and presses Back. The graph field maps node classes to assisted
 * factories, and OwnerNode hands that graph on as a DependencyInjectionGraphOwner. childContext
 * names OwnerNode as the parent, and both tests pass these values to createNode. Each callback
 * bumps the shared done counter. JUnit makes a new instance for every test, so the counter starts
 * at 0 each time, and one Back must leave it at exactly 1.
 */
package io.element.android.libraries.mediaviewer.impl.fileviewer

import androidx.compose.ui.Modifier
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.bumble.appyx.core.modality.AncestryInfo
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.navigation.model.permanent.PermanentNavModel
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.node.ParentNode
import io.element.android.libraries.architecture.AssistedNodeFactory
import io.element.android.libraries.architecture.DependencyInjectionGraphOwner
import io.element.android.libraries.architecture.NodeFactoriesBindings
import io.element.android.libraries.mediaviewer.api.FileViewerEntryPoint
import io.element.android.libraries.troubleshoot.api.NotificationTroubleShootEntryPoint
import io.element.android.libraries.troubleshoot.impl.DefaultNotificationTroubleShootEntryPoint
import io.element.android.libraries.troubleshoot.impl.TroubleshootNotificationsNode
import io.element.android.libraries.troubleshoot.impl.TroubleshootNotificationsNodeAssistedFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import kotlin.reflect.KClass

@RunWith(RobolectricTestRunner::class)
class EntryPointsTest {
    @get:Rule
    val rule = createComposeRule()

    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Only the two node classes under test are registered. Each entry calls Impl.create on the
     * node's MetroFactory and then invokes the result to get the factory.
     */
    private val graph = object : NodeFactoriesBindings {
        override fun nodeFactories(): Map<KClass<out Node>, AssistedNodeFactory<*>> = mapOf(
            FileViewerNode::class to FileViewerNodeAssistedFactory.Impl.create(FileViewerNode.MetroFactory.create())(),
            TroubleshootNotificationsNode::class to
                TroubleshootNotificationsNodeAssistedFactory.Impl.create(TroubleshootNotificationsNode.MetroFactory.create())(),
        )
    }

    /**
     * Holds no children, because its PermanentNavModel starts with an empty set. resolve should
     * therefore never be reached, and it errors if it is.
     */
    private class OwnerNode(override val graph: Any) :
        ParentNode<Unit>(PermanentNavModel(emptySet(), null), BuildContext.root(null)), DependencyInjectionGraphOwner {
        override fun resolve(navTarget: Unit, buildContext: BuildContext): Node = error("no children")
    }

    private val parent = OwnerNode(graph)
    /**
     * A root context copied with Child ancestry, so the node built from it has OwnerNode as its
     * parent.
     */
    private val childContext = BuildContext.root(null).copy(ancestryInfo = AncestryInfo.Child(parent))
    private var done = 0

    @Test
    fun `the file viewer's entry point creates its node through the node factories, which shows the file until back`() {
        // The file has two lines. The test expects the viewer to show the file's name as its title
        // and the second line as text.
        val file = folder.newFile("log.txt").apply { writeText("first line\nsecond line\n") }
        val callback = object : FileViewerEntryPoint.Callback {
            override fun onDone() { done++ }
        }
        val node = DefaultFileViewerEntryPoint().createNode(parent, childContext, FileViewerEntryPoint.Params(file.path), callback)
        rule.setContent { node.View(Modifier) }
        rule.onNodeWithText("log.txt").assertExists()
        rule.onNodeWithText("second line").assertExists()
        rule.onNodeWithContentDescription("Back").performClick()
        assertEquals(1, done)
    }

    @Test
    fun `the notification troubleshooting entry point creates its node, which shows its title until back`() {
        val callback = object : NotificationTroubleShootEntryPoint.Callback {
            override fun onDone() { done++ }
        }
        val node = DefaultNotificationTroubleShootEntryPoint().createNode(parent, childContext, callback)
        // Checks that the returned node is the TroubleshootNotificationsNode class that the
        // factory map registers.
        assertTrue(node is TroubleshootNotificationsNode)
        rule.setContent { node.View(Modifier) }
        rule.onNodeWithText("Troubleshoot notifications").assertExists()
        rule.onNodeWithContentDescription("Back").performClick()
        assertEquals(1, done)
    }
}
