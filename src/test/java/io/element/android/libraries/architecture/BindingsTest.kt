/*
 * Checks the bindings lookup on a Node. A child whose ancestry names a
 * DependencyInjectionGraphOwner gets back that owner's graph as the same instance, through both
 * the reified call and the Class call. If the owner's graph does not implement the type asked for,
 * the lookup throws IllegalStateException.
 */
package io.element.android.libraries.architecture

import com.bumble.appyx.core.modality.AncestryInfo
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.navigation.model.permanent.PermanentNavModel
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.node.ParentNode
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BindingsTest {
    /**
     * An empty map is enough, since only the graph's identity and type are checked.
     */
    private val graph = object : NodeFactoriesBindings {
        override fun nodeFactories() = emptyMap<kotlin.reflect.KClass<out Node>, AssistedNodeFactory<*>>()
    }

    /**
     * Exists only to carry a graph in a child's parent chain; resolve throws if it is asked for a
     * child.
     */
    private class OwnerNode(override val graph: Any) :
        ParentNode<Unit>(PermanentNavModel(emptySet(), null), BuildContext.root(null)), DependencyInjectionGraphOwner {
        override fun resolve(navTarget: Unit, buildContext: BuildContext): Node = error("no children")
    }

    @Test
    fun `a node finds the graph that a parent owns, in both call forms`() {
        val child = Node(BuildContext.root(null).copy(ancestryInfo = AncestryInfo.Child(OwnerNode(graph))))
        assertSame(graph, child.bindings<NodeFactoriesBindings>())
        assertSame(graph, child.bindings(NodeFactoriesBindings::class.java))
    }

    @Test
    fun `no owner of such a graph among the parents throws`() {
        // Any() implements no bindings interface, so no parent offers a match.
        val child = Node(BuildContext.root(null).copy(ancestryInfo = AncestryInfo.Child(OwnerNode(Any()))))
        assertThrows(IllegalStateException::class.java) { child.bindings<NodeFactoriesBindings>() }
    }
}
