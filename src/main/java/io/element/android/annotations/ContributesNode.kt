package io.element.android.annotations

import kotlin.reflect.KClass

/**
 * Marks a node whose assisted factory is put into the node factory map of the graph for [scope]
 * (the `*NodeAssistedFactory` and `*NodeBindingContainer` files beside each such node).
 */
@Target(AnnotationTarget.CLASS)
annotation class ContributesNode(val scope: KClass<*>)
