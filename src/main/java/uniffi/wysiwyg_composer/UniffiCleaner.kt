package uniffi.wysiwyg_composer

/**
 * Runs an object's clean-up once the object has become unreachable, or at once through
 * [Cleanable.clean], whichever comes first; the action runs at most once.
 */
interface UniffiCleaner {
    interface Cleanable {
        fun clean()
    }

    fun register(value: Any, cleanUpTask: Runnable): UniffiCleaner.Cleanable

    companion object
}

// JNA's own cleaner works on every JVM and Android level.
private class UniffiJnaCleaner : UniffiCleaner {
    private val cleaner = com.sun.jna.internal.Cleaner.getCleaner()

    override fun register(value: Any, cleanUpTask: Runnable): UniffiCleaner.Cleanable =
        UniffiJnaCleanable(cleaner.register(value, cleanUpTask))
}

private class UniffiJnaCleanable(
    private val cleanable: com.sun.jna.internal.Cleaner.Cleanable,
) : UniffiCleaner.Cleanable {
    override fun clean() = cleanable.clean()
}

internal fun UniffiCleaner.Companion.create(): UniffiCleaner = UniffiJnaCleaner()
