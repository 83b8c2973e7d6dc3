package org.maplibre.compose.map

internal class MlnFfiMapSessionWithPlatformMap_2_3_1(session: MlnFfiMapSession, engine: Long) : Function1<() -> Unit, Boolean> {
    val session: MlnFfiMapSession
    val engine: Long

    init {
        this.session = session
        this.engine = engine
    }

    /**
     * Runs the event only while the session is not closing and is still bound to the captured
     * engine. Returns whether the event ran.
     */
    public override fun invoke(event: () -> Unit): Boolean {
        val ready: Boolean = (!session.isClosing()) && (session.lifecycleEngineIdentity == EngineMapIdentity(engine))
        if (ready) {
            event.invoke()
        }
        return ready
    }
}
