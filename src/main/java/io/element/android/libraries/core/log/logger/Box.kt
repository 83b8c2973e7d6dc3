package io.element.android.libraries.core.log.logger

/**
 * Frames these lines in a box [width] characters wide, one string per line of the box. A line
 * too long for the box goes on over as many lines as it takes.
 */
fun List<String>.wrapInBox(width: Int): List<String> {
    val inner = width - 2
    val border = "+" + "-".repeat(inner) + "+"
    return listOf(border) +
        flatMap { line -> line.chunked(inner).ifEmpty { listOf("") } }.map { "|" + it.padEnd(inner) + "|" } +
        border
}
