package io.element.android.features.login.impl.screens.onboarding

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.Assisted
import dev.zacsweers.metro.AssistedInject
import dev.zacsweers.metro.Provider
import io.element.android.annotations.ContributesNode
import io.element.android.libraries.architecture.NodeInputs

/**
 * The phone and one-time-code sign-in screen. A finished sign-in stores the session, which the
 * app's root watches.
 */
@ContributesNode(AppScope::class)
@AssistedInject
class OnBoardingNode(
    @Assisted buildContext: BuildContext,
    @Assisted plugins: List<Plugin>,
    presenterFactory: OnBoardingPresenter.Factory,
) : Node(
    buildContext = buildContext,
    plugins = plugins
) {
    /**
     * The screen's inputs; the node takes the defaults when its plugins hold none.
     */
    class Params : NodeInputs

    private val presenter = presenterFactory.create(plugins.filterIsInstance<Params>().firstOrNull() ?: Params())

    @Composable
    override fun View(modifier: Modifier) {
        val state = presenter.present()
        OnBoardingView(state = state, modifier = modifier)
    }

    /** Generated factory: the node factory creates OnBoardingNode through it. */
    class MetroFactory private constructor(
        private val presenterFactory: Provider<OnBoardingPresenter.Factory>,
    ) {
        fun invoke(buildContext: BuildContext, plugins: List<Plugin>): OnBoardingNode =
            newInstance(buildContext, plugins, presenterFactory())

        companion object {
            @JvmStatic
            fun create(presenterFactory: Provider<OnBoardingPresenter.Factory>): MetroFactory = MetroFactory(presenterFactory)

            @JvmStatic
            fun newInstance(buildContext: BuildContext, plugins: List<Plugin>, presenterFactory: OnBoardingPresenter.Factory): OnBoardingNode =
                OnBoardingNode(buildContext, plugins, presenterFactory)
        }
    }
}
