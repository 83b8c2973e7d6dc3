package org.maplibre.compose.map

import androidx.compose.ui.graphics.drawscope.CanvasDrawScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** A style image, while it stays the image that the handle was made for. */
public interface StyleImageHandle {
    public val id: String

    /** The writable form, or null when the image can't be changed through this handle now. */
    public val asMutable: MutableStyleImageHandle?
}

public interface MutableStyleImageHandle {
    public val id: String

    public fun remove()
}

internal class MutableStyleImageHandleImpl(private val handle: StyleImageHandleImpl) : MutableStyleImageHandle {
    override val id: String
        get() = handle.id

    override fun remove() = handle.remove()
}

/** Runs [block] off the main thread with a draw scope to render images in. */
internal suspend fun <T> withImageGraphicsContext(block: suspend CanvasDrawScope.() -> T): T =
    withContext(Dispatchers.Default) { CanvasDrawScope().block() }
