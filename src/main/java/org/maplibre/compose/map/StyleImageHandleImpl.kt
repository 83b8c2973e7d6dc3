package org.maplibre.compose.map

import org.maplibre.compose.logging.MapLog
import org.maplibre.compose.style.StyleBinding

/**
 * Handle to a style image that captures the image's identity at creation and checks it, together
 * with the binding, before each use.
 */
internal class StyleImageHandleImpl(
    override val id: String,
    private val style: MapStyleState,
    private val binding: StyleBinding,
) : StyleImageHandle {
    /**
     * Set from the removeImage callback; volatile so begin() reads the latest value.
     */
    @Volatile private var removed = false

    /** Identity of the image this handle was created against; see [begin]. */
    private val identity: Any? = binding.identity.images[id]

    override val asMutable: MutableStyleImageHandle?
        get() =
            if (begin() && style.isImageWritable(id)) {
                // Writable only while the handle is still current and the image itself is
                // writable.
                MutableStyleImageHandleImpl(this)
            } else {
                null
            }

    fun remove() {
        if (!begin()) {
            binding.logger?.w { "Image '$id' ignored its removal: the handle has expired" }
            return
        }
        style.requireImageWritable(id)
        // removed is set only once the callback runs, not when removal is requested.
        style.owner.resourceCommands.removeImage(id, binding, identity) { removed = true }
    }

    private fun begin(): Boolean {
        style.owner.requireOpen()
        // A handle names the image that was current when it was created.
        val replaced = !binding.identity.images.isCurrent(id, identity)
        // Reuse after this handle's own removal throws, while a replaced image or stale binding
        // only returns false.
        check(!removed) { "Image '$id' was removed through this handle" }
        return !replaced && style.owner.isCurrent(binding) && binding.isLoaded()
    }
}
