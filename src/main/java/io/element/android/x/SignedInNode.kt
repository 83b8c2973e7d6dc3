package io.element.android.x

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import io.element.android.libraries.architecture.DependencyInjectionGraphOwner
import io.element.android.x.di.SessionGraph

/**
 * The signed-in flow of one session: it owns the session's graph, and its content lies inside the
 * session's call host, which lays the running call's minimized bar over it. The slice holds no
 * signed-in screen yet, so the content is the session's user id.
 */
class SignedInNode(
    buildContext: BuildContext,
    override val graph: SessionGraph,
) : Node(buildContext = buildContext), DependencyInjectionGraphOwner {
    @Composable
    override fun View(modifier: Modifier) {
        graph.nativeCallHost.Render(modifier) { contentModifier ->
            Box(contentModifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Text(graph.matrixClient.sessionId.value)
            }
        }
    }
}
