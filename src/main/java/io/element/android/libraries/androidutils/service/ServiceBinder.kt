package io.element.android.libraries.androidutils.service

/**
 * Binds to an Android service. The graph binds [DefaultServiceBinder] to it.
 */
interface ServiceBinder
