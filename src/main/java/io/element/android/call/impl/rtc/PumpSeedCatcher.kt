package io.element.android.call.impl.rtc

import kotlin.coroutines.cancellation.CancellationException

internal class PumpSeedCatcher<T>(
    private val seed: () -> T,
) {
    // Cancellation is rethrown, any other exception is wrapped into a failed Result.
    operator fun invoke(): Result<T> = try {
        Result.success(seed())
    } catch (e: CancellationException) {
        // Rethrown so a cancelled coroutine stops rather than reporting cancellation as an
        // ordinary failure.
        throw e
    } catch (e: Exception) {
        Result.failure(e)
    }
}
