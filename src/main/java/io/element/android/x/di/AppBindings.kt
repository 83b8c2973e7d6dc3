package io.element.android.x.di

import io.element.android.appnav.session.MatrixSessionCache
import io.element.android.libraries.sessionstorage.api.SessionStore

/**
 * What the app's root reads from the graph: the stored sessions and the clients restored for them.
 */
interface AppBindings {
    val sessionStore: SessionStore

    val matrixSessionCache: MatrixSessionCache
}
