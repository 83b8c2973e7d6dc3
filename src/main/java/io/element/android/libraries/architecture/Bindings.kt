package io.element.android.libraries.architecture

import android.content.Context
import com.bumble.appyx.core.node.Node

/**
 * A node that owns a dependency graph, which its descendants reach through [bindings].
 */
interface DependencyInjectionGraphOwner {
    val graph: Any
}

inline fun <reified T : Any> Node.bindings(): T = bindings(T::class.java)

/**
 * The nearest graph implementing [klass], looking at this node and then its parents in turn.
 * Throws when none of them owns one.
 */
fun <T : Any> Node.bindings(klass: Class<T>): T =
    generateSequence(this) { it.parent }
        .mapNotNull { (it as? DependencyInjectionGraphOwner)?.graph }
        .filterIsInstance(klass)
        .firstOrNull()
        ?: error("No graph implementing ${klass.name} is owned by ${javaClass.name} or its parents.")

inline fun <reified T : Any> Context.bindings(): T = bindings(T::class.java)

/**
 * The application's graph, when it implements [klass]: activities and other Android components,
 * which live outside the node tree, reach the graph through their context.
 */
fun <T : Any> Context.bindings(klass: Class<T>): T =
    klass.cast((applicationContext as DependencyInjectionGraphOwner).graph)
