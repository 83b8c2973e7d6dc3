package io.element.android.features.preferences.impl.media

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.plugin.Plugin
import dev.zacsweers.metro.AssistedFactory
import dev.zacsweers.metro.Origin
import io.element.android.libraries.architecture.AssistedNodeFactory

@AssistedFactory
@Origin(MediaSettingsNode::class)
fun interface MediaSettingsNodeAssistedFactory : AssistedNodeFactory<MediaSettingsNode> {
    override fun create(buildContext: BuildContext, plugins: List<Plugin>): MediaSettingsNode
}
