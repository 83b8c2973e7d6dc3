/*
 * Writes a boxed block of build and runtime details to the debug log: a version line built from
 * fixed text and the manifest version code, source commit links for the app and for the SDK (the
 * latter taking its git SHA from SdkMetadata), and the current local time. The graph binds it as
 * the ApplicationInfoLogger, and the nested MetroFactory builds it from providers of the context
 * and the SDK metadata.
 */
package io.element.android.x.info

import android.content.Context
import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.ContributesBinding
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory
import io.element.android.features.rageshake.api.logs.ApplicationInfoLogger
import io.element.android.libraries.androidutils.system.getVersionCodeFromManifest
import io.element.android.libraries.core.log.logger.wrapInBox
import io.element.android.libraries.di.annotations.ApplicationContext
import io.element.android.libraries.matrix.api.SdkMetadata
import timber.log.Timber
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@ContributesBinding(AppScope::class)
class DefaultApplicationInfoLogger(
    @ApplicationContext private val context: Context,
    private val sdkMetadata: SdkMetadata,
) : ApplicationInfoLogger {
    override fun log() {
        // Pieces are joined in a fixed order, so a version code of 42 yields "26.11.1 (42) - debug
        // / gplay".
        val version = buildString {
            append("26.11.1")
            append(" (")
            append(context.getVersionCodeFromManifest())
            append(") - ")
            append("debug")
            append(" / ")
            append("gplay")
        }
        // Month-day and time with milliseconds plus a numeric zone offset; Locale.US keeps the
        // digits and separators the same whatever the device locale is.
        val dateTime = SimpleDateFormat("MM-dd HH:mm:ss.SSSZ", Locale.US).format(Date())
        // The four lines share a leading space and are framed to a width of 80, giving back a list
        // of lines rather than one string.
        val message = listOf(
            " Application version: $version",
            " Element X: https://github.com/element-hq/element-x-android/commit/0b7af9b6",
            " SDK      : https://github.com/matrix-org/gallarel-rust-sdk/commit/${sdkMetadata.sdkGitSha}",
            " Local time: $dateTime",
        ).wrapInBox(80)
        // Each boxed line goes out as its own Timber debug entry, so every line carries its own
        // log prefix.
        message.forEach {
            Timber.d(it)
        }
    }

    /** Generated factory: the graph creates DefaultApplicationInfoLogger through it. */
    class MetroFactory private constructor(
        private val context: Provider<Context>,
        private val sdkMetadata: Provider<out SdkMetadata>,
    ) : Factory<DefaultApplicationInfoLogger> {
        /**
         * Both providers are read again on every call, so each invocation builds a new logger.
         */
        override fun invoke(): DefaultApplicationInfoLogger = newInstance(context(), sdkMetadata())

        companion object {
            @JvmStatic
            fun create(context: Provider<Context>, sdkMetadata: Provider<out SdkMetadata>): Factory<DefaultApplicationInfoLogger> =
                MetroFactory(context, sdkMetadata)

            @JvmStatic
            fun newInstance(context: Context, sdkMetadata: SdkMetadata): DefaultApplicationInfoLogger =
                DefaultApplicationInfoLogger(context, sdkMetadata)
        }
    }
}
