package io.element.android.libraries.workmanager.api

/**
 * Schedules the app's background work. The graph binds the impl's DefaultWorkManagerScheduler
 * to it.
 */
interface WorkManagerScheduler
