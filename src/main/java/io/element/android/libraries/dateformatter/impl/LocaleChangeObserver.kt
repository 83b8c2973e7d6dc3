package io.element.android.libraries.dateformatter.impl

/**
 * Tells the formatters when the system's locale changes. The graph binds
 * [DefaultLocaleChangeObserver] to it.
 */
interface LocaleChangeObserver
