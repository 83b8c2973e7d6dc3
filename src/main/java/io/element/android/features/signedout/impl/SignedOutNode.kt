/*
 * Shows the signed-out screen. Each time View composes, it calls the presenter's present() and
 * passes the returned state to SignedOutView. MetroFactory keeps a Provider of the presenter. Its
 * invoke takes one presenter from that provider and passes it, with the caller's build context and
 * plugins, to newInstance, which calls the constructor. The assisted factory builds nodes by
 * calling invoke.
 */
package io.element.android.features.signedout.impl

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

@ContributesNode(AppScope::class)
@AssistedInject
class SignedOutNode(
    @Assisted buildContext: BuildContext,
    @Assisted plugins: List<Plugin>,
    private val presenter: SignedOutPresenter,
) : Node(buildContext, plugins = plugins) {
    @Composable
    override fun View(modifier: Modifier) {
        // present() runs inside this composition, so its remembered coroutine scope lives only
        // while this view is in the tree.
        SignedOutView(state = presenter.present(), modifier = modifier)
    }

    /** Generated factory: the node's assisted factory creates SignedOutNode through it. */
    class MetroFactory private constructor(
        private val presenter: Provider<SignedOutPresenter>,
    ) {
        /**
         * The provider is called once per invoke, so each node gets whatever presenter the
         * provider returns at that moment.
         */
        fun invoke(buildContext: BuildContext, plugins: List<Plugin>): SignedOutNode =
            newInstance(buildContext, plugins, presenter())

        companion object {
            @JvmStatic
            fun create(presenter: Provider<SignedOutPresenter>): MetroFactory = MetroFactory(presenter)

            @JvmStatic
            fun newInstance(buildContext: BuildContext, plugins: List<Plugin>, presenter: SignedOutPresenter): SignedOutNode =
                SignedOutNode(buildContext, plugins, presenter)
        }
    }
}
