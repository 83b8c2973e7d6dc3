/*
 * Checks that RetrofitFactory gives every base URL exactly one trailing slash. A path ending in
 * /api/auth gains one, and a path already ending in /api/ keeps its own, because Retrofit rejects
 * a base URL whose path lacks the final slash.
 */
package io.element.android.libraries.network

import io.element.android.libraries.androidutils.json.DefaultJsonProvider
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Test

class RetrofitFactoryTest {
    private val factory = RetrofitFactory({ OkHttpClient() }, { DefaultJsonProvider() })

    @Test
    fun `a base url gets exactly one trailing slash, which Retrofit requires`() {
        assertEquals("https://chat-server.example/api/auth/", factory.create("https://chat-server.example/api/auth").baseUrl().toString())
        assertEquals("https://chat-server.example/api/", factory.create("https://chat-server.example/api/").baseUrl().toString())
    }
}
