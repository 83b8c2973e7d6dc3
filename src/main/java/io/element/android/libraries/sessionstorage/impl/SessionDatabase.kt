/*
 * Opens the SQLite file of stored sessions and creates its one table, SessionData, the first time
 * the file is made, with userId as the key that separates the rows.
 */
package io.element.android.libraries.sessionstorage.impl

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * The SQLite database of the stored sessions: one row a signed-in user.
 */
class SessionDatabase(context: Context) : SQLiteOpenHelper(context, NAME, null, VERSION) {
    override fun onCreate(db: SQLiteDatabase) {
        // Only refreshToken may be null, so an insert must give every other column a value; a
        // plain insert with a userId that is already stored fails on the primary key.
        db.execSQL(
            """
            CREATE TABLE SessionData (
                userId TEXT NOT NULL PRIMARY KEY,
                deviceId TEXT NOT NULL,
                homeserverUrl TEXT NOT NULL,
                accessToken TEXT NOT NULL,
                refreshToken TEXT,
                sessionPath TEXT NOT NULL,
                cachePath TEXT NOT NULL,
                loginTimestamp INTEGER NOT NULL
            )
            """.trimIndent()
        )
    }

    /**
     * With VERSION at 1 no upgrade runs, and raising VERSION without code here leaves the existing
     * table as it is.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit

    companion object {
        /**
         * The file name that SQLiteOpenHelper opens in the app's databases directory.
         */
        const val NAME = "session_database.db"
        private const val VERSION = 1
    }
}
