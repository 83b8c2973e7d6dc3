package io.element.android.libraries.architecture

import com.bumble.appyx.core.node.Node
import dev.zacsweers.metro.MapKey
import kotlin.reflect.KClass

/**
 * The key under which a node factory goes into [NodeFactoriesBindings.nodeFactories].
 */
@MapKey
annotation class NodeKey(val value: KClass<out Node>)
