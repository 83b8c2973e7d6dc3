package io.element.android.x

import android.app.Application
import dev.zacsweers.metro.Inject
import io.element.android.call.ui.ElementCallActivity
import io.element.android.features.rageshake.api.logs.ApplicationInfoLogger
import io.element.android.libraries.architecture.DependencyInjectionGraphOwner
import io.element.android.x.call.ElementCallActivityHostDelegate
import io.element.android.x.di.AppGraph
import timber.log.Timber

/**
 * The application: it creates the one [AppGraph] of the process, which activities reach through
 * the context, logs the version banner and hosts the call screen through the graph's call screen
 * host.
 */
class ElementXApplication private constructor(
    internal val callScreenHost: ElementCallActivityHostDelegate,
) : Application(), DependencyInjectionGraphOwner, ElementCallActivity.Host by callScreenHost {
    constructor() : this(ElementCallActivityHostDelegate())

    /** Created on first use, once the application has its context. */
    override val graph: AppGraph by lazy { AppGraph.Impl(this) }

    @Inject
    lateinit var applicationInfoLogger: ApplicationInfoLogger

    override fun onCreate() {
        super.onCreate()
        if (BuildConfig.DEBUG && Timber.treeCount == 0) Timber.plant(Timber.DebugTree())
        graph.inject(this)
        callScreenHost.bind { graph.nativeCallScreenHost }
        applicationInfoLogger.log()
    }
}
