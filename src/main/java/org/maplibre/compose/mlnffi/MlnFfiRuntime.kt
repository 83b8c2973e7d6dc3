/*
 * Runs one native map runtime on its own thread and sends every call into it through a task queue.
 * Callers queue tasks with post. The thread first opens the runtime owner. It then loops: it runs
 * at most one queued task, hands every waiting runtime event to the event listeners, and calls the
 * drain listeners after any pass that handed on an event. close marks the runtime as closing and
 * wakes the loop. The loop still runs every task already queued, then closes the owner and opens
 * the gate that awaitClosed waits on. The helpers normalize the options, map native log severities
 * and find the Android application context.
 */
package org.maplibre.compose.mlnffi

import android.annotation.SuppressLint
import android.content.Context
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.io.files.Path
import org.maplibre.compose.logging.MapLog
import org.maplibre.compose.logging.MapLogLevel
import org.maplibre.compose.resource.MapRequestInterceptor
import org.maplibre.compose.resource.MapResourceConfig
import org.maplibre.compose.resource.MapResourceProvider
import org.maplibre.compose.resource.MlnFfiRuntimeOwner
import org.maplibre.nativeffi.log.LogEvent
import org.maplibre.nativeffi.log.LogSeverity
import org.maplibre.nativeffi.runtime.RuntimeEvent
import org.maplibre.nativeffi.runtime.RuntimeHandle

/** Options of a native map runtime. */
public data class MlnFfiRuntimeOptions(
    val cacheFile: Path,
    val logger: MapLog? = null,
    val maximumCacheSizeBytes: Long? = null,
    val requestInterceptor: MapRequestInterceptor? = null,
    val resourceProvider: MapResourceProvider? = null,
    val mainDispatcher: CoroutineDispatcher? = null,
)

/**
 * Only the cache file path changes; every other option is copied as it is.
 */
internal fun MlnFfiRuntimeOptions.normalized(): MlnFfiRuntimeOptions = copy(cacheFile = cacheFile.normalizeMlnFfiPath())

/** The absolute, normalized form of this path, so that equal files compare equal. */
internal fun Path.normalizeMlnFfiPath(): Path = Path(File(toString()).absoluteFile.normalize().path)

internal fun currentMlnFfiThreadName(): String = Thread.currentThread().name

/** The Android application context that map-owned asset URLs are read from. */
@SuppressLint("StaticFieldLeak", "PrivateApi", "DiscouragedPrivateApi")
public object AndroidMlnFfiPlatform {
    /**
     * Null until the setter runs. Until then the getter looks up the current application through
     * ActivityThread by reflection, and fails with error if that gives no Context.
     */
    private var context: Context? = null

    /** The context that was set, else the running application's. */
    public var applicationContext: Context
        get() = context ?: Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as? Context
            ?: error("No application is running and no context was set")
        set(value) {
            // Keeps only the application context of value, never value itself.
            context = value.applicationContext
        }
}

/**
 * Maps each of the four severities to one level; WARNING becomes Warn.
 */
internal fun LogSeverity.toMapLogLevel(): MapLogLevel =
    when (this) {
        LogSeverity.DEBUG -> MapLogLevel.Debug
        LogSeverity.INFO -> MapLogLevel.Info
        LogSeverity.WARNING -> MapLogLevel.Warn
        LogSeverity.ERROR -> MapLogLevel.Error
    }

/**
 * The event's name is lowercased behind the prefix, so a name "Foo" gives "MapEngine/foo".
 */
internal fun LogEvent.categoryName(): String = "MapEngine/" + name.lowercase()

/**
 * Owns one native runtime on its own thread: every call into the runtime runs there, posted with
 * [post], and the runtime's events are handed to the listeners from there too.
 */
internal class MlnFfiRuntime(
    val options: MlnFfiRuntimeOptions,
    private val resourceConfig: MapResourceConfig,
) {
    // Tasks run in the order they were queued, one per loop pass. post and close lock this queue,
    // so a task is either refused or queued before closing becomes true.
    private val tasks = LinkedBlockingQueue<(RuntimeHandle) -> Unit>()
    // Copy-on-write lists, so listeners can be added or removed from any thread, even from inside
    // a listener, while the loop walks a snapshot.
    private val listeners = CopyOnWriteArrayList<(RuntimeHandle, RuntimeEvent) -> Unit>()
    private val drainListeners = CopyOnWriteArrayList<() -> Unit>()
    // Opens when run returns, after a failed start-up or after the loop ends.
    private val closedGate = MlnFfiGate()
    private val thread = MlnFfiOwnerThread("mln-ffi-runtime") { run() }

    @Volatile private var closing = false
    // A no-op until set. It should be set before start, or a start-up failure reaches nobody.
    @Volatile private var onFailure: (Throwable) -> Unit = {}

    val isClosed: Boolean
        get() = closing

    fun setOnFailure(handler: (Throwable) -> Unit) {
        onFailure = handler
    }

    fun start() = thread.start()

    fun isOwnerThread(): Boolean = thread.isCurrent()

    /** Runs [task] on the runtime thread; false once the runtime is closing. */
    fun post(task: (RuntimeHandle) -> Unit): Boolean {
        // Because the check and the add share the lock with close, no task can slip in after
        // closing is set.
        synchronized(tasks) {
            if (closing) return false
            tasks.add(task)
        }
        return true
    }

    fun addEventListener(listener: (RuntimeHandle, RuntimeEvent) -> Unit) {
        listeners += listener
    }

    fun removeEventListener(listener: (RuntimeHandle, RuntimeEvent) -> Unit) {
        listeners -= listener
    }

    /** [listener] runs on the runtime thread each time the waiting events have all been handed on. */
    fun addDrainListener(listener: () -> Unit) {
        drainListeners += listener
    }

    fun removeDrainListener(listener: () -> Unit) {
        drainListeners -= listener
    }

    /** Reports how start-up went; a failed start-up fails the runtime. */
    fun initialized(result: Result<Unit>) {
        result.exceptionOrNull()?.let { error ->
            options.logger?.e(error) { "The map runtime failed to start" }
            // A successful result does nothing.
            onFailure(error)
        }
    }

    fun close() {
        synchronized(tasks) {
            // Calls after the first return at once.
            if (closing) return
            closing = true
        }
        // The no-op task makes the loop take one more pass, and that pass drains any waiting
        // events.
        tasks.add { }
    }

    fun awaitClosed() {
        // On the runtime thread itself this returns at once, because the gate opens only when run
        // returns and waiting there would never end.
        if (!thread.isCurrent()) closedGate.awaitUntilOpen()
    }

    private fun run() {
        val owner =
            try {
                // The owner is opened on this thread, the same thread that runs every later task.
                MlnFfiRuntimeOwner.open(options.cacheFile, { options.logger }, "map runtime", resourceConfig = resourceConfig)
            } catch (error: Throwable) {
                // When opening fails, no task runs. closing makes post refuse new work, the gate
                // lets awaitClosed return, and then onFailure gets the error.
                closing = true
                closedGate.open()
                onFailure(error)
                return
            }
        try {
            // After close, the loop keeps going until the queue is empty.
            while (!closing || tasks.isNotEmpty()) {
                // Waits at most 10 ms, so events are still polled when no task comes. A failing
                // task is logged and the loop goes on.
                tasks.poll(10, TimeUnit.MILLISECONDS)?.let { task ->
                    runCatching { task(owner.runtime) }.onFailure { error -> options.logger?.e(error) { "A map runtime task failed" } }
                }
                var drained = false
                while (true) {
                    // Reads events until pollEvent gives null; each event goes to every listener
                    // in turn.
                    val event = owner.runtime.pollEvent() ?: break
                    listeners.forEach { it(owner.runtime, event) }
                    drained = true
                }
                if (drained) drainListeners.forEach { it() }
            }
        } finally {
            // Runs even if the loop throws. A failure to close is ignored so that the gate still
            // opens.
            runCatching { owner.close() }
            closedGate.open()
        }
    }
}
