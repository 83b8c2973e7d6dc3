package uniffi.ruma_events

/**
 * An object holding a native resource that [destroy] releases.
 */
interface Disposable {
    fun destroy()

    companion object {
        /** Destroys each argument that holds native resources, looking into lists, maps and arrays. */
        fun destroy(vararg args: Any?) {
            for (arg in args) {
                when (arg) {
                    is Disposable -> arg.destroy()
                    is ArrayList<*> -> arg.forEach { destroy(it) }
                    is Map<*, *> -> arg.values.forEach { destroy(it) }
                    is Array<*> -> arg.forEach { destroy(it) }
                }
            }
        }
    }
}
