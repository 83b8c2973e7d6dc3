package io.element.android.call.impl.rtc

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.cancellation.CancellationException

internal class PumpValueCatcher<T>(
    private val next: suspend () -> T,
) {
    // Cancellation is rethrown, any other exception is wrapped into a failed Result.
    suspend operator fun CoroutineScope.invoke(): Result<T> = try {
        Result.success(next())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        // Throwables that are not Exceptions, such as OutOfMemoryError, are not caught and reach
        // the caller unchanged.
        Result.failure(e)
    }
}
