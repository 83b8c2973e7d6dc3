package io.element.android.x

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.Surface
import com.bumble.appyx.core.integration.NodeHost
import com.bumble.appyx.core.integrationpoint.ActivityIntegrationPoint
import io.element.android.compound.theme.ElementTheme
import io.element.android.compound.theme.Theme
import io.element.android.libraries.architecture.bindings
import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.api.permalink.PermalinkData
import io.element.android.x.di.AppGraph
import timber.log.Timber

/**
 * The launcher activity: it shows the app's root node ([MainNode]) over the application's graph.
 * Its appyx integration point is its own: appyx's activity base class clashes with this androidx
 * version's permission callback.
 */
class MainActivity : ComponentActivity() {
    private lateinit var appyxIntegrationPoint: ActivityIntegrationPoint
    private var mainNode: MainNode? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appyxIntegrationPoint = ActivityIntegrationPoint(this, savedInstanceState)
        val graph = bindings<AppGraph>()
        setContent {
            ElementTheme(Theme.System, false) {
                Surface {
                    NodeHost(integrationPoint = appyxIntegrationPoint) { buildContext ->
                        MainNode(buildContext, graph).also {
                            mainNode = it
                            handleIntent(intent)
                        }
                    }
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        appyxIntegrationPoint.onSaveInstanceState(outState)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    /**
     * A notification's intent (`DefaultIntentProvider`) views a link whose first path segment is
     * the session (`DefaultDeepLinkCreator`); the slice holds no room screen, so the root shows that
     * session's signed-in flow.
     */
    private fun handleIntent(intent: Intent?) {
        if (intent?.action != Intent.ACTION_VIEW) return
        // A permalink (`https://matrix.to/#/<room or user>`) opens in the account that the user picks.
        if (intent.data?.host == PERMALINK_HOST) {
            val target = intent.data?.fragment?.removePrefix("/")?.takeIf { it.isNotEmpty() } ?: return
            mainNode?.openPermalink(if (target.startsWith("@")) PermalinkData.UserLink(UserId(target)) else PermalinkData.RoomLink(target))
            return
        }
        val sessionId = intent.data?.pathSegments?.firstOrNull() ?: return
        Timber.d("Opening the session of ${intent.data}")
        mainNode?.openSession(SessionId(sessionId))
    }

    private companion object {
        const val PERMALINK_HOST = "matrix.to"
    }
}
