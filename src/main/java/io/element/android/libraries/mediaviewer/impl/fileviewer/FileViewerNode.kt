/*
 * An Appyx node that reads a file's text on the IO dispatcher and renders it with FileViewerView.
 * Its inputs arrive among the plugins: exactly one Params and exactly one Callback must be
 * present, and both are looked up when the node is constructed. The MetroFactory builds the node
 * from the arguments of the assisted factory.
 */
package io.element.android.libraries.mediaviewer.impl.fileviewer

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Modifier
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.Assisted
import dev.zacsweers.metro.AssistedInject
import io.element.android.annotations.ContributesNode
import io.element.android.libraries.mediaviewer.api.FileViewerEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Shows the lines of the file that its params name; going back ends it through the callback.
 */
@ContributesNode(AppScope::class)
@AssistedInject
class FileViewerNode(
    @Assisted buildContext: BuildContext,
    @Assisted plugins: List<Plugin>,
) : Node(
    buildContext = buildContext,
    plugins = plugins,
) {
    /**
     * single() throws at construction if Params is absent or present more than once; the same
     * holds for the callback below.
     */
    private val params = plugins.filterIsInstance<FileViewerEntryPoint.Params>().single()
    private val callback = plugins.filterIsInstance<FileViewerEntryPoint.Callback>().single()

    @Composable
    override fun View(modifier: Modifier) {
        // A new File is made on each composition, but produceState restarts its reader only when
        // the key changes, and File equality compares paths.
        val file = File(params.path)
        // Read off the main thread; an unreadable file shows as empty.
        val lines by produceState(emptyList<String>(), file) {
            // readLines decodes the whole file as UTF-8 and holds every line in memory at once.
            value = withContext(Dispatchers.IO) { runCatching { file.readLines() }.getOrDefault(emptyList()) }
        }
        // Back calls onDone directly; the node does not pop itself.
        FileViewerView(name = file.name, lines = lines, onBackClick = callback::onDone, modifier = modifier)
    }

    /** Generated factory: the node factory creates FileViewerNode through it. */
    class MetroFactory private constructor() {
        /**
         * Hands both arguments straight to newInstance.
         */
        fun invoke(buildContext: BuildContext, plugins: List<Plugin>): FileViewerNode = newInstance(buildContext, plugins)

        companion object {
            @JvmStatic
            fun create(): MetroFactory = MetroFactory()

            @JvmStatic
            fun newInstance(buildContext: BuildContext, plugins: List<Plugin>): FileViewerNode = FileViewerNode(buildContext, plugins)
        }
    }
}
