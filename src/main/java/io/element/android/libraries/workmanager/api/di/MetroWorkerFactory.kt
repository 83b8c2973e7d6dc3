package io.element.android.libraries.workmanager.api.di

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import kotlin.reflect.KClass

/**
 * Creates the workers that the graph binds, by their class name; for any other worker it returns
 * null, so that WorkManager creates that one itself.
 */
class MetroWorkerFactory(
    private val workerProviders: Map<KClass<out ListenableWorker>, WorkerInstanceFactory<*>>,
) : WorkerFactory() {
    override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters): ListenableWorker? {
        return workerProviders.entries
            .firstOrNull { it.key.java.name == workerClassName }
            ?.value
            ?.create(workerParameters)
    }

    /**
     * Creates one kind of worker; the graph holds one per worker class.
     */
    fun interface WorkerInstanceFactory<T : ListenableWorker> {
        fun create(params: WorkerParameters): T
    }
}
