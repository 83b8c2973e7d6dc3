package io.element.android.libraries.network.di

import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.BindingContainer
import dev.zacsweers.metro.ContributesTo
import dev.zacsweers.metro.Provides
import dev.zacsweers.metro.SingleIn
import dev.zacsweers.metro.internal.Factory
import okhttp3.OkHttpClient

@BindingContainer
@ContributesTo(AppScope::class)
object NetworkBindingContainer {
    /**
     * One client for the app, so that its connections and threads are shared.
     */
    @Provides
    @SingleIn(AppScope::class)
    fun providesOkHttpClient(): OkHttpClient = OkHttpClient.Builder().build()

    /** Generated factory: the graph gets the client from [providesOkHttpClient] through it. */
    object ProvidesOkHttpClientMetroFactory : Factory<OkHttpClient> {
        override fun invoke(): OkHttpClient = providesOkHttpClient()

        @JvmStatic
        fun create(): Factory<OkHttpClient> = ProvidesOkHttpClientMetroFactory
    }
}
