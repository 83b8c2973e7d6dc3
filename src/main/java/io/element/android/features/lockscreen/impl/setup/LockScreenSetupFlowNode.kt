/*
 * Runs the lock screen setup as an Appyx parent node whose back stack holds a single biometric
 * step. resolve builds that step's node from the registered node factories and hands it a
 * callback. When the step reports it is done, the flow navigates up. View draws whatever the back
 * stack currently shows.
 */
package io.element.android.features.lockscreen.impl.setup

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.bumble.appyx.core.composable.Children
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.node.ParentNode
import com.bumble.appyx.core.plugin.Plugin
import com.bumble.appyx.navmodel.backstack.BackStack
import dev.zacsweers.metro.Assisted
import dev.zacsweers.metro.AssistedInject
import io.element.android.annotations.ContributesNode
import io.element.android.features.lockscreen.impl.setup.biometric.SetupBiometricNode
import io.element.android.libraries.architecture.NodeFactoriesBindings
import io.element.android.libraries.architecture.bindings
import io.element.android.libraries.di.SessionScope

/**
 * The lock screen's setup. The slice holds its biometric step only, so the flow starts there and
 * ends with it.
 */
@ContributesNode(SessionScope::class)
@AssistedInject
class LockScreenSetupFlowNode(
    @Assisted buildContext: BuildContext,
    @Assisted plugins: List<Plugin>,
    private val backstack: BackStack<NavTarget> = BackStack(NavTarget.SetupBiometric, savedStateMap = null),
) : ParentNode<LockScreenSetupFlowNode.NavTarget>(
    navModel = backstack,
    buildContext = buildContext,
    plugins = plugins,
) {
    sealed interface NavTarget {
        data object SetupBiometric : NavTarget
    }

    /**
     * The callback reaches the child node by being passed in the plugins list. getValue fails when
     * no factory is registered for SetupBiometricNode.
     */
    override fun resolve(navTarget: NavTarget, buildContext: BuildContext): Node = when (navTarget) {
        NavTarget.SetupBiometric -> {
            val callback = object : SetupBiometricNode.Callback {
                override fun onBiometricSetupDone() {
                    // Hands navigation to the node above, as the stack holds no earlier step to
                    // return to.
                    navigateUp()
                }
            }
            bindings<NodeFactoriesBindings>().nodeFactories().getValue(SetupBiometricNode::class).create(buildContext, listOf(callback))
        }
    }

    @Composable
    override fun View(modifier: Modifier) {
        Children(navModel = backstack, modifier = modifier)
    }

    /** Generated factory: the node's assisted factory creates LockScreenSetupFlowNode through it. */
    class MetroFactory private constructor() {
        /**
         * Only two arguments reach the constructor, so the back stack always takes its default: a
         * fresh stack that starts at SetupBiometric and restores no saved state.
         */
        fun invoke(buildContext: BuildContext, plugins: List<Plugin>): LockScreenSetupFlowNode = newInstance(buildContext, plugins)

        companion object {
            @JvmStatic
            fun create(): MetroFactory = MetroFactory()

            @JvmStatic
            fun newInstance(buildContext: BuildContext, plugins: List<Plugin>): LockScreenSetupFlowNode = LockScreenSetupFlowNode(buildContext, plugins)
        }
    }
}
