/*
 * Lets callers build a MediaSettingsNode from only a BuildContext and a plugin list. Impl passes
 * each create call to MediaSettingsNode.MetroFactory, which supplies the presenter. The companion
 * wraps a single Impl in an InstanceFactory, so every request for this factory yields that same
 * Impl.
 */
package io.element.android.features.preferences.impl.media

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.plugin.Plugin
import dev.zacsweers.metro.AssistedFactory
import dev.zacsweers.metro.Origin
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.InstanceFactory
import io.element.android.libraries.architecture.AssistedNodeFactory

@AssistedFactory
@Origin(MediaSettingsNode::class)
fun interface MediaSettingsNodeAssistedFactory : AssistedNodeFactory<MediaSettingsNode> {
    override fun create(buildContext: BuildContext, plugins: List<Plugin>): MediaSettingsNode

    /**
     * The private constructor leaves the companion's create as the only way to obtain an Impl.
     */
    class Impl private constructor(
        private val delegateFactory: MediaSettingsNode.MetroFactory,
    ) : MediaSettingsNodeAssistedFactory {
        override fun create(buildContext: BuildContext, plugins: List<Plugin>): MediaSettingsNode =
            delegateFactory.invoke(buildContext, plugins)

        companion object {
            @JvmStatic
            fun create(delegateFactory: MediaSettingsNode.MetroFactory): Provider<MediaSettingsNodeAssistedFactory> =
                InstanceFactory(Impl(delegateFactory))
        }
    }
}
