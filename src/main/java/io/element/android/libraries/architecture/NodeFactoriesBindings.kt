package io.element.android.libraries.architecture

import com.bumble.appyx.core.node.Node
import kotlin.reflect.KClass

/**
 * A graph's map of node factories, keyed by the node class that each one creates (see [NodeKey]).
 * Entry points look a factory up here through [bindings].
 */
interface NodeFactoriesBindings {
    fun nodeFactories(): Map<KClass<out Node>, AssistedNodeFactory<*>>
}
