package org.maplibre.compose.map

internal class MlnFfiMapSessionWithPlatformMap_2_3_2(session: MlnFfiMapSession) : Function1<() -> Unit, Boolean> {
    val session: MlnFfiMapSession

    init {
        this.session = session
    }

    /**
     * Leaves the access decision to the lifecycle authority, passing this session along with the
     * event.
     */
    public override fun invoke(first: () -> Unit): Boolean = session.lifecycleAuthority.acceptEnginePlatformAccess(session, first)
}
