package io.element.android.appnav.session

/** Decision on what to do with the sync loop. */
internal enum class SyncStateAction { StartSync, RestartSync, StopSync, NoOp }
