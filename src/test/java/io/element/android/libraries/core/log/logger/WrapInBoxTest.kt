/*
 * Checks wrapInBox(10): each line is padded inside a frame 10 wide with its leading space kept,
 * and a 9-character line is split after 8.
 */
package io.element.android.libraries.core.log.logger

import org.junit.Assert.assertEquals
import org.junit.Test

class WrapInBoxTest {
    @Test
    fun `lines are framed at the given width and a long one goes on over the next line`() {
        assertEquals(
            listOf("+--------+", "| short  |", "|12345678|", "|9       |", "+--------+"),
            listOf(" short", "123456789").wrapInBox(10),
        )
    }
}
