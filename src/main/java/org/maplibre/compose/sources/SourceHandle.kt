package org.maplibre.compose.sources

import org.maplibre.compose.style.StyleBinding
import org.maplibre.compose.style.StyleHandleOperationGuard

/** A source of the loaded style, as long as it stays there. */
public interface SourceHandle {
    public val id: String
    public val implementation: SourceHandleImpl
}

/** A source handle that may change the source. */
public interface MutableSourceHandle : SourceHandle

/**
 * The handle of a source of kind [kind]; it is live while [currentKind] still reports that kind
 * for the source, and its operations run under the style's [operations] guard.
 */
public open class SourceHandleImpl internal constructor(
    override val id: String,
    public val attributionHtml: String,
    public val style: StyleBinding,
    private val kind: String,
    private val currentKind: () -> String?,
    private val operations: StyleHandleOperationGuard,
) : MutableSourceHandle {
    override val implementation: SourceHandleImpl
        get() = this

    /** Runs [block] while the source is still in the style; null once it is gone. */
    public suspend fun <T> read(block: suspend () -> T?): T? = if (currentKind() == kind) block() else null

    /** Runs [block] while the style is open; null otherwise. */
    public suspend fun <T> visit(block: suspend () -> T?): T? = operations.visit(block)

    /** Runs [block], a change of the source's definition, while the source is live. */
    public fun definitionOperation(block: () -> Unit) {
        check(currentKind() == kind) { "Source '$id' is no longer in the style" }
        operations.write(block)
    }
}
