package io.element.android.features.viewfolder.impl.root

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.Assisted
import dev.zacsweers.metro.AssistedInject
import io.element.android.annotations.ContributesNode
import io.element.android.libraries.designsystem.components.TitleOnlyScreen

/**
 * Shows the files of a folder. The content of this screen lies outside the slice: it shows its title and the way back.
 */
@ContributesNode(AppScope::class)
@AssistedInject
class ViewFolderFlowNode(
    @Assisted buildContext: BuildContext,
    @Assisted plugins: List<Plugin>,
) : Node(buildContext, plugins = plugins) {
    @Composable
    override fun View(modifier: Modifier) {
        TitleOnlyScreen(title = "Files", onBack = ::navigateUp, modifier = modifier)
    }

    /** Generated factory: the node's assisted factory creates ViewFolderFlowNode through it. */
    class MetroFactory private constructor() {
        fun invoke(buildContext: BuildContext, plugins: List<Plugin>): ViewFolderFlowNode = newInstance(buildContext, plugins)

        companion object {
            @JvmStatic
            fun create(): MetroFactory = MetroFactory()

            @JvmStatic
            fun newInstance(buildContext: BuildContext, plugins: List<Plugin>): ViewFolderFlowNode = ViewFolderFlowNode(buildContext, plugins)
        }
    }
}
