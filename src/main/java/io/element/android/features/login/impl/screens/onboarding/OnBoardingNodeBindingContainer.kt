/*
 * Makes the onboarding node's assisted factory available in the app-scoped graph to code that
 * collects node factories by node class.
 */
package io.element.android.features.login.impl.screens.onboarding

import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.BindingContainer
import dev.zacsweers.metro.Binds
import dev.zacsweers.metro.ContributesTo
import dev.zacsweers.metro.IntoMap
import dev.zacsweers.metro.Origin

import io.element.android.libraries.architecture.AssistedNodeFactory
import io.element.android.libraries.architecture.NodeKey

/**
 * Metro BindingContainer for [OnBoardingNode].
 *
 * Registers an [AssistedNodeFactory] into the [@IntoMap][dev.zacsweers.metro.IntoMap] multibinding,
 * keyed by [NodeKey].
 */
@BindingContainer
@ContributesTo(AppScope::class)
@Origin(OnBoardingNode::class)
interface OnBoardingNodeBindingContainer {
    @Binds
    @IntoMap
    @NodeKey(OnBoardingNode::class)
    fun bindOnBoardingNodeAssistedFactory(factory: OnBoardingNodeAssistedFactory): AssistedNodeFactory<*>
}
