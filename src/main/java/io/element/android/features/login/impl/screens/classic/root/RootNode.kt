/*
 * Defines the Appyx node for this login root screen and the factory that builds it. The node keeps
 * no state and only shows RootView. RootNodeAssistedFactory.Impl calls MetroFactory.invoke, which
 * goes through newInstance to the constructor and passes the build context and plugin list
 * unchanged.
 */
package io.element.android.features.login.impl.screens.classic.root

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.Assisted
import dev.zacsweers.metro.AssistedInject
import io.element.android.annotations.ContributesNode

@ContributesNode(AppScope::class)
@AssistedInject
class RootNode(
    @Assisted buildContext: BuildContext,
    @Assisted plugins: List<Plugin>,
) : Node(
    buildContext = buildContext,
    plugins = plugins
) {
    @Composable
    override fun View(modifier: Modifier) {
        // The node's modifier is passed straight through, so the parent sets size and placement.
        RootView(modifier)
    }

    /** Generated factory: the node factory creates RootNode through it. */
    class MetroFactory private constructor() {
        fun invoke(buildContext: BuildContext, plugins: List<Plugin>): RootNode = newInstance(buildContext, plugins)

        companion object {
            @JvmStatic
            fun create(): MetroFactory = MetroFactory()

            // invoke also ends here, so a change to how RootNode is built only needs to be made in
            // this one place.
            @JvmStatic
            fun newInstance(buildContext: BuildContext, plugins: List<Plugin>): RootNode = RootNode(buildContext, plugins)
        }
    }
}
