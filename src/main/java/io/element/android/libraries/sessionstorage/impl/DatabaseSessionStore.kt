/*
 * Stores sessions in the SessionData table and publishes them as a flow. addSession and
 * removeSession both go through write, which runs their SQL on the IO dispatcher and then bumps
 * version. sessionsFlow maps each version to a fresh full-table query, so collectors see the table
 * after each change. All reads sort by loginTimestamp ascending, which is why getLatestSession
 * takes the last row.
 */
package io.element.android.libraries.sessionstorage.impl

import android.database.Cursor
import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.ContributesBinding
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.SingleIn
import dev.zacsweers.metro.internal.Factory
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.sessionstorage.api.SessionData
import io.element.android.libraries.sessionstorage.api.SessionStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

/**
 * [SessionStore] over the [SessionDatabase]. Every query takes its values as parameters.
 */
@ContributesBinding(AppScope::class)
@SingleIn(AppScope::class)
class DatabaseSessionStore(
    private val database: SessionDatabase,
    private val dispatchers: CoroutineDispatchers,
) : SessionStore {
    /** Bumped by every write, so that [sessionsFlow] reads the table again. */
    private val version = MutableStateFlow(0)

    /**
     * StateFlow gives a collector the current version at once, so the first list arrives without
     * any write, and rapid writes may be conflated into one re-query. distinctUntilChanged
     * compares lists by data-class equality, so a write that leaves the rows unchanged emits
     * nothing.
     */
    override fun sessionsFlow(): Flow<List<SessionData>> =
        version.map { withContext(dispatchers.io) { query(null, null) } }.distinctUntilChanged()

    /**
     * Whether an existing row is replaced depends on the table's uniqueness constraints: REPLACE
     * removes only rows the new one conflicts with.
     */
    override suspend fun addSession(sessionData: SessionData) = write {
        database.writableDatabase.execSQL(
            "INSERT OR REPLACE INTO SessionData (userId, deviceId, homeserverUrl, accessToken, refreshToken, sessionPath, cachePath, " +
                "loginTimestamp) VALUES (?, ?, ?, ?, ?, ?, ?, ?)",
            with(sessionData) {
                // Order must match the column list. A null refreshToken binds SQL NULL, which
                // toSessionData reads back as null.
                arrayOf<Any?>(userId, deviceId, homeserverUrl, accessToken, refreshToken, sessionPath, cachePath, loginTimestamp)
            },
        )
    }

    override suspend fun getSession(sessionId: String): SessionData? = withContext(dispatchers.io) {
        // Null when no row has this user id.
        query("userId = ?", arrayOf(sessionId)).firstOrNull()
    }

    override suspend fun getLatestSession(): SessionData? = withContext(dispatchers.io) {
        // The highest loginTimestamp wins; null when the table is empty. The query does not fix
        // the order among equal timestamps.
        query(null, null).lastOrNull()
    }

    override suspend fun removeSession(sessionId: String) = write {
        // Removing an absent id deletes nothing yet still bumps version; the flow's distinct check
        // then drops the repeated list.
        database.writableDatabase.execSQL("DELETE FROM SessionData WHERE userId = ?", arrayOf<Any?>(sessionId))
    }

    /**
     * version is bumped only after block returns. A throwing block leaves it unchanged, so no
     * re-query is triggered.
     */
    private suspend fun write(block: () -> Unit) {
        withContext(dispatchers.io) { block() }
        version.value++
    }

    /**
     * A null selection with null args reads every row. This runs on the caller's thread, which is
     * why every caller wraps it in withContext(dispatchers.io). use closes the cursor even if
     * mapping throws, and the sequence ends when moveToNext returns false.
     */
    private fun query(selection: String?, args: Array<String>?): List<SessionData> =
        database.readableDatabase.query("SessionData", null, selection, args, null, null, "loginTimestamp ASC").use { cursor ->
            generateSequence { if (cursor.moveToNext()) cursor.toSessionData() else null }.toList()
        }

    /**
     * Columns are looked up by name, so a missing column throws IllegalArgumentException. Only
     * refreshToken is checked for NULL.
     */
    private fun Cursor.toSessionData() = SessionData(
        userId = getString(getColumnIndexOrThrow("userId")),
        deviceId = getString(getColumnIndexOrThrow("deviceId")),
        homeserverUrl = getString(getColumnIndexOrThrow("homeserverUrl")),
        accessToken = getString(getColumnIndexOrThrow("accessToken")),
        refreshToken = getColumnIndexOrThrow("refreshToken").let { if (isNull(it)) null else getString(it) },
        sessionPath = getString(getColumnIndexOrThrow("sessionPath")),
        cachePath = getString(getColumnIndexOrThrow("cachePath")),
        loginTimestamp = getLong(getColumnIndexOrThrow("loginTimestamp")),
    )

    /** Generated factory: the graph creates DatabaseSessionStore through it. */
    class MetroFactory private constructor(
        private val database: Provider<SessionDatabase>,
        private val dispatchers: Provider<CoroutineDispatchers>,
    ) : Factory<DatabaseSessionStore> {
        override fun invoke(): DatabaseSessionStore = newInstance(database(), dispatchers())

        companion object {
            @JvmStatic
            fun create(database: Provider<SessionDatabase>, dispatchers: Provider<CoroutineDispatchers>): Factory<DatabaseSessionStore> =
                MetroFactory(database, dispatchers)

            @JvmStatic
            fun newInstance(database: SessionDatabase, dispatchers: CoroutineDispatchers): DatabaseSessionStore =
                DatabaseSessionStore(database, dispatchers)
        }
    }
}
