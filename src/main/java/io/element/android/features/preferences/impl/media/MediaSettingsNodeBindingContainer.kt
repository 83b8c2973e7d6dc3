/*
 * Registers MediaSettingsNodeAssistedFactory in the session scope's map of node factories under
 * the MediaSettingsNode class key.
 */
package io.element.android.features.preferences.impl.media

import dev.zacsweers.metro.BindingContainer
import dev.zacsweers.metro.Binds
import dev.zacsweers.metro.ContributesTo
import dev.zacsweers.metro.IntoMap
import dev.zacsweers.metro.Origin
import io.element.android.libraries.architecture.AssistedNodeFactory
import io.element.android.libraries.architecture.NodeKey
import io.element.android.libraries.di.SessionScope

@ContributesTo(
    scope = SessionScope::class,
)
@Origin(MediaSettingsNode::class)
@BindingContainer
interface MediaSettingsNodeBindingContainer {
    @Binds
    @IntoMap
    @NodeKey(MediaSettingsNode::class)
    fun bindMediaSettingsNodeAssistedFactory(factory: MediaSettingsNodeAssistedFactory): AssistedNodeFactory<*>
}
