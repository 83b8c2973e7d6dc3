/*
 * Builds Retrofit clients for a given base URL, sending calls through an injected OkHttp call
 * factory and converting bodies as JSON with kotlinx serialization. Both dependencies are lambdas
 * resolved only inside create. MetroFactory lets the dependency graph construct the class from
 * providers.
 */
package io.element.android.libraries.network

import dev.zacsweers.metro.Inject
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory
import io.element.android.libraries.androidutils.json.JsonProvider
import io.element.android.libraries.core.uri.ensureTrailingSlash
import okhttp3.Call
import okhttp3.MediaType.Companion.toMediaType
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

@Inject
class RetrofitFactory(
    private val callFactory: () -> Call.Factory,
    private val json: () -> JsonProvider,
) {
    /**
     * Invokes both lambdas on each call, so each Retrofit gets the providers' current values.
     */
    fun create(baseUrl: String): Retrofit {
        return Retrofit.Builder()
            .baseUrl(baseUrl.ensureTrailingSlash())
            .addConverterFactory(
                json.invoke().invoke().asConverterFactory(
                    "application/json".toMediaType()
                )
            )
            .callFactory(callFactory.invoke())
            .build()
    }

    /** Generated factory: the graph creates RetrofitFactory through it. */
    class MetroFactory private constructor(
        private val callFactory: Provider<out Call.Factory>,
        private val json: Provider<out JsonProvider>,
    ) : Factory<RetrofitFactory> {
        /**
         * Hands over the providers themselves, so nothing is resolved until create runs.
         */
        override fun invoke(): RetrofitFactory = newInstance(callFactory, json)

        companion object {
            @JvmStatic
            fun create(callFactory: Provider<out Call.Factory>, json: Provider<out JsonProvider>): Factory<RetrofitFactory> =
                MetroFactory(callFactory, json)

            @JvmStatic
            fun newInstance(callFactory: () -> Call.Factory, json: () -> JsonProvider): RetrofitFactory =
                RetrofitFactory(callFactory, json)
        }
    }
}
