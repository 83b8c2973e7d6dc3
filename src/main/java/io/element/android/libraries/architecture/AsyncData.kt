package io.element.android.libraries.architecture

/**
 * The state of an asynchronous action or load, as presenters publish it: nothing started yet,
 * running, done with a value, or failed with an error.
 */
sealed interface AsyncData<out T> {
    data object Uninitialized : AsyncData<Nothing>

    data class Loading<out T>(
        val prevData: T? = null,
    ) : AsyncData<T>

    data class Failure<out T>(
        val error: Throwable,
    ) : AsyncData<T>

    data class Success<out T>(
        val data: T,
    ) : AsyncData<T>

    /**
     * The value of a [Success], or the previous value that a [Loading] keeps; null otherwise.
     */
    fun dataOrNull(): T? = when (this) {
        is Success -> data
        is Loading -> prevData
        else -> null
    }
}
