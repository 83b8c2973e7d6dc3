package io.element.android.services.toolbox.api.intent

/**
 * Starts intents of other apps and of the system. The graph binds the impl's
 * DefaultExternalIntentLauncher to it.
 */
interface ExternalIntentLauncher
