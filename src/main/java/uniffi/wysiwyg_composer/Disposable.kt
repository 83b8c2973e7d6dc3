package uniffi.wysiwyg_composer

/**
 * An object holding a native resource that [destroy] releases.
 */
interface Disposable {
    fun destroy()
}

/**
 * Passed to an object's constructor to wrap a handle that the native library handed out.
 */
object UniffiWithHandle

/**
 * Passed to an object's constructor to make an instance with no native object behind it.
 */
object NoHandle
