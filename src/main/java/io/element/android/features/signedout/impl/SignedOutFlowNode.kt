/*
 * Hosts a one-entry back stack whose only target is SignedOut, and renders it with Children.
 * resolve creates the child by looking up SignedOutNode's factory in the node factories map of the
 * bindings, so that factory must be registered there. MetroFactory needs no providers, because the
 * back stack comes from the constructor's default.
 */
package io.element.android.features.signedout.impl

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.bumble.appyx.core.composable.Children
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.node.ParentNode
import com.bumble.appyx.core.plugin.Plugin
import com.bumble.appyx.navmodel.backstack.BackStack
import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.Assisted
import dev.zacsweers.metro.AssistedInject
import io.element.android.annotations.ContributesNode
import io.element.android.libraries.architecture.NodeFactoriesBindings
import io.element.android.libraries.architecture.bindings

/**
 * The flow shown when a session has been signed out: the signed-out screen.
 */
@ContributesNode(AppScope::class)
@AssistedInject
class SignedOutFlowNode(
    @Assisted buildContext: BuildContext,
    @Assisted plugins: List<Plugin>,
    private val backstack: BackStack<NavTarget> = BackStack(NavTarget.SignedOut, savedStateMap = null),
) : ParentNode<SignedOutFlowNode.NavTarget>(
    navModel = backstack,
    buildContext = buildContext,
    plugins = plugins,
) {
    sealed interface NavTarget {
        data object SignedOut : NavTarget
    }

    override fun resolve(navTarget: NavTarget, buildContext: BuildContext): Node = when (navTarget) {
        // getValue throws NoSuchElementException when no factory is registered for SignedOutNode;
        // the child is created with no plugins.
        NavTarget.SignedOut -> bindings<NodeFactoriesBindings>().nodeFactories().getValue(SignedOutNode::class).create(buildContext, emptyList())
    }

    @Composable
    override fun View(modifier: Modifier) {
        // Draws the children of the back stack, here only the SignedOut screen.
        Children(navModel = backstack, modifier = modifier)
    }

    /** Generated factory: the node's assisted factory creates SignedOutFlowNode through it. */
    class MetroFactory private constructor() {
        fun invoke(buildContext: BuildContext, plugins: List<Plugin>): SignedOutFlowNode = newInstance(buildContext, plugins)

        companion object {
            @JvmStatic
            fun create(): MetroFactory = MetroFactory()

            // Leaves backstack to its default, so each node gets its own new BackStack, with no
            // saved state map to restore from.
            @JvmStatic
            fun newInstance(buildContext: BuildContext, plugins: List<Plugin>): SignedOutFlowNode = SignedOutFlowNode(buildContext, plugins)
        }
    }
}
