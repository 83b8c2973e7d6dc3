package io.element.android.call.ui

/**
 * SplitMix64, a small seeded random number stream: the same seed always gives the same draws, so
 * a reaction bubble moves the same way on every device.
 */
internal class SplitMix64(private var state: Long) {
    fun next(): Long {
        state += 0x9E3779B97F4A7C15uL.toLong()
        var z = state
        z = (z xor (z ushr 30)) * 0xBF58476D1CE4E5B9uL.toLong()
        z = (z xor (z ushr 27)) * 0x94D049BB133111EBuL.toLong()
        return z xor (z ushr 31)
    }

    /** A draw in [0, 1), from the top 24 bits. */
    fun unit(): Float = (next() ushr 40).toFloat() / (1 shl 24)
}
