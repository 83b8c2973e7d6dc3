package io.element.android.libraries.push.impl

import android.database.sqlite.SQLiteOpenHelper

/**
 * The push history's database, opened once for the app graph by
 * [io.element.android.libraries.push.impl.history.di.PushHistoryBindingContainer]. The history
 * that fills it lies outside this slice, so it has no table yet.
 */
class PushDatabase(
    val openHelper: SQLiteOpenHelper,
)
