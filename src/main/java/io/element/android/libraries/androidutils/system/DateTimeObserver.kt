package io.element.android.libraries.androidutils.system

/**
 * Observes changes of the system's date, time and time zone. The graph binds
 * [DefaultDateTimeObserver] to it.
 */
interface DateTimeObserver
