/*
 * Checks AsyncData.dataOrNull across its states: Success gives its value and Loading gives its
 * prevData, or null without one. Failure and Uninitialized give null.
 */
package io.element.android.libraries.architecture

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class AsyncDataTest {
    @Test
    fun `only a success, or a loading that keeps its previous value, gives data`() {
        assertEquals(3, AsyncData.Success(3).dataOrNull())
        assertEquals(2, AsyncData.Loading(prevData = 2).dataOrNull())
        assertNull(AsyncData.Loading<Int>().dataOrNull())
        assertNull(AsyncData.Failure<Int>(Exception("no network")).dataOrNull())
        assertNull(AsyncData.Uninitialized.dataOrNull())
    }
}
