/*
 * Wraps the platform's elapsedRealtimeMs call as a plain function that returns a Long.
 */
package io.element.android.call.impl

internal class ElapsedRealtimeFunction(
    private val receiver: ElementCallPlatform,
) : () -> Long {
    override fun invoke(): Long {
        return receiver.elapsedRealtimeMs()
    }
}
